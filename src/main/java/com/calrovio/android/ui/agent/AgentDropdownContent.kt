/*
 * Supplies the rows of an agent dropdown menu as a composable lambda over ColumnScope. It emits
 * one DropdownMenuItem per name, in list order, and an empty list gives an empty menu.
 */
package com.calrovio.android.ui.agent

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class AgentDropdownContent(
    val agentList: List<String>,
    val expandedState: MutableState<Boolean>,
    val selectedAgent: MutableState<String>,
    val onAgentChosen: (String) -> Unit
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override operator fun invoke(scope: ColumnScope) {
        for (agentName in agentList) {
            // Every item shares the same expandedState and selectedAgent, so a click on any row
            // closes the menu and replaces the selection.
            DropdownMenuItem(content = { AgentItemLabel(name = agentName) }, onClick = SelectAgentAction(
                agent = agentName,
                onAgentChosen = onAgentChosen,
                expandedState = expandedState,
                selectedAgent = selectedAgent
            ))
        }
    }
}
