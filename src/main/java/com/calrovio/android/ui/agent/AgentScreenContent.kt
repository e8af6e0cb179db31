/*
 * A composable lambda object that draws ScaffoldOverlay and maps its held values onto the
 * overlay's parameters. navigator becomes the help handler, actions the next handler and
 * visionSession the detection status. onDismiss is handed over as onGloballyPositioned, not as a
 * dismiss handler.
 */
package com.calrovio.android.ui.agent

import androidx.compose.runtime.Composable
import com.calrovio.android.NavigateAfterAgentCheck
import com.calrovio.android.NavigateToFaceDetectionHelp
import com.calrovio.android.ui.utils.LayoutViewModel
import com.calrovio.android.vision.VerificationMessage

class AgentScreenContent(
    val uiState: LayoutViewModel,
    val navigator: NavigateToFaceDetectionHelp,
    val actions: NavigateAfterAgentCheck,
    val visionSession: VerificationMessage,
    val onDismiss: () -> Unit,
    val updateFlags: Int
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        ScaffoldOverlay(
            layoutViewModel = uiState,
            onHelp = navigator,
            onNext = actions,
            detectionStatus = visionSession,
            onGloballyPositioned = onDismiss
        )
    }
}
