/*
 * Decides what happens between session creation and the first screen, depending on whether the
 * session's step types include the agent step.
 */
package com.calrovio.android

import com.calrovio.android.api.AgentApi
import com.calrovio.android.api.CalrovioSdk

/**
 * Runs once the session exists and its steps are parsed. The agent step's screen reads the agent
 * list, so that list is loaded before the flow is shown.
 */
class SessionCreatedHandler(private val activity: CalroVioLaunchActivity) : () -> Unit {
    override fun invoke() {
        if (CalrovioSdk.stepTypes.contains(CalrovioSdk.AGENT_STEP)) {
            // If the agent fetch fails, SessionErrorHandler ends the flow, so showFlow never runs.
            AgentApi.fetchAgents(SetContentAction(activity), SessionErrorHandler(activity))
        } else {
            SetContentAction(activity).invoke()
        }
    }
}
