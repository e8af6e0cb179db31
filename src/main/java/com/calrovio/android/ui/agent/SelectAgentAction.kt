/*
 * Click handler for one dropdown row. It closes the menu, records this agent, then reports the
 * choice.
 */
package com.calrovio.android.ui.agent

import androidx.compose.runtime.MutableState

class SelectAgentAction(
    val agent: String,
    val onAgentChosen: (String) -> Unit,
    val expandedState: MutableState<Boolean>,
    val selectedAgent: MutableState<String>
) : () -> Unit {
    override operator fun invoke() {
        expandedState.value = false
        selectedAgent.value = agent
        // Runs last, so the callback sees the menu closed and selectedAgent already updated.
        onAgentChosen(selectedAgent.value)
    }
}
