/*
 * Holds a list of agent names and a selection callback for AgentSelection, so both can be kept and
 * passed as one composable value.
 */
package com.calrovio.android.ui.agent

import androidx.compose.runtime.Composable

class AgentSelectionContent(
    val agentNames: ArrayList<String>,
    val onAgentSelected: (String) -> Unit,
    val main: Int
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // Forwards the captured names and callback.
        AgentSelection(
            agentNames = agentNames,
            onAgentSelected = onAgentSelected
        )
    }
}
