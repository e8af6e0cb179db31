/*
 * Submits the selected agent through AgentApi.chooseAgent, then calls onAgentsFetched.
 */
package com.calrovio.android.ui.agent

import androidx.compose.runtime.MutableState
import com.calrovio.android.DefaultNoOp
import com.calrovio.android.api.AgentApi

class FetchAgentsAction(val onAgentsFetched: () -> Unit, val selectedAgent: MutableState<String>) : () -> Unit {
    override operator fun invoke() {
        // selectedAgent is read when the action runs, not when it is built, so the latest choice
        // is sent.
        AgentApi.chooseAgent(selectedAgent.value, DefaultNoOp, IgnoreErrorCallback)
        // Called right after chooseAgent returns, whatever the outcome reported to its handlers.
        onAgentsFetched()
    }
}
