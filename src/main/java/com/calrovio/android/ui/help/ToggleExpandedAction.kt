/*
 * Flips the shared expanded flag each time this action is invoked.
 */
package com.calrovio.android.ui.help

import androidx.compose.runtime.MutableState

class ToggleExpandedAction(private val expandedState: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(bool: Boolean) {
        expandedState.value = !expandedState.value
    }
}
