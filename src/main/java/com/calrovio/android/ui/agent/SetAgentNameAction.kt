/*
 * Writes each chosen agent name into the shared string state, replacing the previous one.
 */
package com.calrovio.android.ui.agent

import androidx.compose.runtime.MutableState

class SetAgentNameAction(val agentState: MutableState<String>) : (String) -> Unit {
    override operator fun invoke(agent: String) {
        agentState.value = agent
    }
}
