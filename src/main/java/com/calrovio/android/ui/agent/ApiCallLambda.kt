package com.calrovio.android.ui.agent

import androidx.compose.runtime.MutableState
import com.calrovio.android.NavigateAfterAgentCheck
import com.calrovio.android.api.AgentApi
import com.calrovio.android.vision.ErrorLogger

public class ApiCallLambda(
    private val callback: NavigateAfterAgentCheck,
    private val state: MutableState<Boolean>,
) : Function1<Boolean, Unit> {
    public override fun invoke(confirmed: Boolean) {
        // The user's choice is forwarded as is. BooleanCallbackHandler and
        // ErrorLogger are the two response handlers.
        AgentApi.sendManualVerification(confirmed, BooleanCallbackHandler(callback, state), ErrorLogger)
    }
}
