/*
 * Callable object that closes a selection menu by setting the shared visibility state it holds to
 * false.
 */
package com.calrovio.android.ui.questionnaire.securityquestions

import androidx.compose.runtime.MutableState

internal class HideSelectionMenu(
    val selectionState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        selectionState.value = false
    }
}
