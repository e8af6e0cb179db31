/*
 * Pops every screen above agentSelection but keeps agentSelection itself, because inclusive is
 * false.
 */
package com.calrovio.android

import androidx.navigation.NavHostController

/** Goes back to the agent selection, so another agent can be chosen. */
class NavigateToAgentSelection(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack("agentSelection", false)
    }
}
