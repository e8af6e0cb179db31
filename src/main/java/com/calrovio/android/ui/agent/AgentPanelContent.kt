/*
 * Wraps AgentSelectionBody in a value object, so the agent panel can be passed around while it
 * keeps its onAgentSelected handler.
 */
package com.calrovio.android.ui.agent

import androidx.compose.runtime.Composable
import com.calrovio.android.NavigateToAgentFaceDetection

class AgentPanelContent(val onAgentSelected: NavigateToAgentFaceDetection, val changed: Int) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // Forwards the navigation callback to AgentSelectionBody.
        AgentSelectionBody(onNextClick = onAgentSelected)
    }
}
