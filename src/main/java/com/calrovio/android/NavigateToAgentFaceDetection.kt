/*
 * Pushes the agent face route, so agent selection stays below it for NavigateToAgentSelection to
 * pop back to.
 */
package com.calrovio.android

import androidx.navigation.NavHostController

/** Opens the agent's face check once an agent is chosen. */
class NavigateToAgentFaceDetection(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("agentFaceDetection")
    }
}
