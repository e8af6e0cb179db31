/*
 * Continues from CalrovioSdk.AGENT_STEP, so the next screen is whatever getNextStep gives after
 * the agent step.
 */
package com.calrovio.android

import androidx.navigation.NavHostController
import com.calrovio.android.api.CalrovioSdk

/** Opens the step after agent verification, or ends the flow. */
class NavigateAfterAgentCheck(private val activity: CalroVioLaunchActivity, private val navController: NavHostController) : () -> Unit {
    override fun invoke() = activity.showStepAfter(CalrovioSdk.AGENT_STEP, navController)
}
