package com.calrovio.android.ui.passportcapture.components

import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Dialog asking the user to show the back of the card; dismissing or confirming calls [onConfirm].
 */
@Composable
fun PopupDialog(message: String, onConfirm: () -> Unit) {
    val btnLabel = "Continue"

    // Dismissing with back or an outside tap also calls onConfirm, so the dialog has no cancel
    // path.
    AlertDialog(
        onDismissRequest = onConfirm,
        confirmButton = {
            Button(onClick = onConfirm) { Text(btnLabel) }
        },
        text = {
            Text("Please show the backside of your card now")
        }
    )
}
