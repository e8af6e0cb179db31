/*
 * Shows ManualVerificationDialog, passing the listener through unchanged.
 */
package com.calrovio.android.ui.agent

import androidx.compose.runtime.Composable

@Composable
fun DialogContentWrapper(content: BooleanListener) {
    ManualVerificationDialog(content)
}
