/*
 * Fills the dropdown with one DropdownMenuItem per label, in list order, each showing
 * FingerOptionText; an empty list yields no entries.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class FingersMenuContent(
    val fingers: List<String>,
    val selectedFingerKey: MutableState<Boolean>,
    val selectedFingerLabel: MutableState<String>,
    val onFingerSelected: (String) -> Unit
) : (@Composable (ColumnScope) -> Unit) {
    @Composable
    override fun invoke(scope: ColumnScope) {
        fingers.forEach { item ->
            DropdownMenuItem(
                onClick = remember(selectedFingerKey, selectedFingerLabel, item, onFingerSelected) {
                    SubmitAction(item, onFingerSelected, selectedFingerKey, selectedFingerLabel)
                },
                content = FingerOptionText(item)
            )
        }
    }
}
