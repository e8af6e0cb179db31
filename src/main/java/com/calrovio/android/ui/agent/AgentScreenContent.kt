package com.calrovio.android.ui.agent

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.calrovio.android.NavigateAfterAgentCheck
import com.calrovio.android.NavigateToFaceDetectionHelp2
import com.calrovio.android.ui.utils.PermissionStateViewModel
import com.calrovio.android.vision.VerificationMessage
import kotlin.jvm.internal.Lambda

/**
 * Restartable composable body for the agent screen. The p2 argument is ignored.
 */
class AgentScreenContent(
    val uiState: PermissionStateViewModel,
    val navigator: NavigateToFaceDetectionHelp2,
    val actions: NavigateAfterAgentCheck,
    val visionSession: VerificationMessage,
    val onDismiss: () -> Unit,
    val updateFlags: Int
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    override operator fun invoke(p1: Composer?, p2: Int) {
        ScaffoldOverlay(
            uiState = uiState,
            navigator = navigator,
            actions = actions,
            visionSession = visionSession,
            onDismiss = onDismiss,
            composer = p1,
            changed = updateChangedFlags(updateFlags or 1)
        )
    }
}
