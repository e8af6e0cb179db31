/*
 * Shows a message in an alert dialog whose only exit is the OK button, which calls onAction. The
 * empty onDismissRequest ignores back presses and outside taps, so the caller must stop showing
 * it.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
fun ScanThumbDialog(
    message: String,
    onAction: () -> Unit
) {
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            Button(onClick = onAction) {
                Text(text = "OK")
            }
        },
        text = {
            Text(text = message)
        }
    )
}
