package com.calrovio.android.ui.agent

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.internal.Lambda

class AgentScreenRetryContent(val onRetry: () -> Unit, val bodyFlags: Int) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    override operator fun invoke(p1: Composer?, p2: Int) {
        // Restarts the try-again dialog with the captured flags plus the force bit.
        TryAgainDialog(
            onRetry = onRetry,
            composer = p1,
            flags = updateChangedFlags(bodyFlags or 1)
        )
    }
}
