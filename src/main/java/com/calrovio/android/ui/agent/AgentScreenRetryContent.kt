package com.calrovio.android.ui.agent

import androidx.compose.runtime.Composable

class AgentScreenRetryContent(val onRetry: () -> Unit, val bodyFlags: Int) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // Shows the try-again dialog with the captured retry action.
        TryAgainDialog(onDismiss = onRetry)
    }
}
