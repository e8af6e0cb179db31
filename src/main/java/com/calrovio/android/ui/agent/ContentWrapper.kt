/*
 * Bundles a face analyzer, a layout view model and three navigation callbacks, so that one object
 * can render AgentFaceDetectionBody when invoked. It passes them on in the order they were given,
 * and it can only be called from composable code.
 */
package com.calrovio.android.ui.agent

import androidx.compose.runtime.Composable
import com.calrovio.android.NavigateAfterAgentCheck
import com.calrovio.android.NavigateToAgentSelection
import com.calrovio.android.NavigateToFaceDetectionHelp
import com.calrovio.android.ui.utils.LayoutViewModel
import com.calrovio.android.vision.AgentFaceAnalyzer

public class ContentWrapper(
    private val analyzer: AgentFaceAnalyzer,
    private val uiUtils: LayoutViewModel,
    private val onAction: NavigateAfterAgentCheck,
    private val onConfirm: NavigateToAgentSelection,
    private val onBack: NavigateToFaceDetectionHelp,
) {
    @Composable
    public operator fun invoke() {
        AgentFaceDetectionBody(analyzer, uiUtils, onAction, onConfirm, onBack)
    }
}
