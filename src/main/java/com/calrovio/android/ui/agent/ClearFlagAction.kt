/*
 * An action that sets a shared Boolean state to false; calling it again changes nothing.
 */
package com.calrovio.android.ui.agent

import androidx.compose.runtime.MutableState

class ClearFlagAction(val flagState: MutableState<Boolean>) : () -> Unit {
    override operator fun invoke() {
        flagState.value = false
    }
}
