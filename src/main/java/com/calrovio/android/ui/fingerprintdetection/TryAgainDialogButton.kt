/*
 * Shows a fixed scan-failure alert whose Try Again button calls onRetry. The empty
 * onDismissRequest ignores back presses and outside taps, so the dialog stays until the caller
 * removes it.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

// Simple Try Again Dialog
@Composable
internal fun TryAgainDialog(onRetry: ScanResetAction) {
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            Button(onClick = onRetry) {
                Text(text = "Try Again")
            }
        },
        text = {
            Text(text = "Fingerprint Scan Failed")
        }
    )
}
