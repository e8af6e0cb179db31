/*
 * Callback that resets a shared Boolean Compose state to false; SetFlagAction is its counterpart.
 */
package com.calrovio.android.ui.facedetection

import androidx.compose.runtime.MutableState

class ClearFlagAction(val flagState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        flagState.value = false
    }
}
