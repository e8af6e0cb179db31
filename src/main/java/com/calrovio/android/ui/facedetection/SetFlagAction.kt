/*
 * Callback that sets a shared Boolean Compose state to true; ClearFlagAction undoes it.
 */
package com.calrovio.android.ui.facedetection

import androidx.compose.runtime.MutableState

class SetFlagAction(val flagState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        flagState.value = true
    }
}
