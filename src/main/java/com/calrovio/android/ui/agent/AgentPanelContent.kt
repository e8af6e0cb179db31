package com.calrovio.android.ui.agent

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.calrovio.android.NavigateToAgentFaceDetection
import kotlin.jvm.internal.Lambda

class AgentPanelContent(val onAgentSelected: NavigateToAgentFaceDetection, val changed: Int) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    override operator fun invoke(p1: Composer?, p2: Int) {
        // Forwards the navigation callback to AgentSelectionBody, setting the force bit on the
        // flags.
        AgentSelectionBody(
            onAgentSelected = onAgentSelected,
            composer = p1,
            changed = updateChangedFlags(changed or 1)
        )
    }
}
