/*
 * Flips a shared Boolean state on every call, so two calls restore its starting value.
 */
package com.calrovio.android.ui.agent

import androidx.compose.runtime.MutableState

class ToggleStateAction(val toggleState: MutableState<Boolean>) : () -> Unit {
    override operator fun invoke() {
        toggleState.value = !toggleState.value
    }
}
