package com.calrovio.android.ui.agent

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.internal.Lambda

class AgentSelectionContent(
    val agentNames: ArrayList<String>,
    val onAgentSelected: (String) -> Unit,
    val main: Int
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    override operator fun invoke(p1: Composer?, p2: Int) {
        // Forwards the captured names and callback, with the force bit set on the flags.
        AgentSelection(
            agentNames = agentNames,
            onAgentSelected = onAgentSelected,
            composer = p1,
            flags = updateChangedFlags(main or 1)
        )
    }
}
