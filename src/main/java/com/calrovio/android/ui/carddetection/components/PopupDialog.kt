/*
 * Shows an alert with one button. Dismissing it from outside also runs onConfirm, so the dialog
 * has only one outcome.
 */
package com.calrovio.android.ui.carddetection.components

import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
fun PopupDialog(message: String, confirmBtnText: String = "Continue", onConfirm: () -> Unit) {
    AlertDialog(
        onDismissRequest = { onConfirm() },
        confirmButton = {
            Button(onClick = { onConfirm() }) {
                Text(confirmBtnText)
            }
        },
        text = {
            Text(message)
        }
    )
}
