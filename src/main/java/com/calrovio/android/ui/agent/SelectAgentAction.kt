package com.calrovio.android.ui.agent

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class SelectAgentAction(
    val agent: String,
    val onAgentChosen: (String) -> Unit,
    val expandedState: MutableState<Boolean>,
    val selectedAgent: MutableState<String>
) : Lambda<Unit>(0), Function0<Unit> {
    override operator fun invoke() {
        // The menu closes first. The callback then receives the agent just stored.
        expandedState.value = false
        selectedAgent.value = agent
        onAgentChosen(selectedAgent.value)
    }
}
