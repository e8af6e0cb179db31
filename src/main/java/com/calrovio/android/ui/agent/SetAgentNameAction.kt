package com.calrovio.android.ui.agent

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class SetAgentNameAction(val agentState: MutableState<String>) : Lambda<Unit>(1), Function1<String, Unit> {
    override operator fun invoke(agent: String) {
        // Replaces any earlier choice with the given name, unchanged.
        agentState.value = agent
    }
}
