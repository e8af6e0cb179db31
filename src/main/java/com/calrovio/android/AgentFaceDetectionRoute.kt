/*
 * Renders the agent face-detection screen as a navigation destination. It passes the launch
 * activity's face-detection handler and layout view model to the body, and binds the next, retry
 * and help buttons to action objects.
 */
package com.calrovio.android

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrovio.android.ui.agent.AgentFaceDetectionBody

class AgentFaceDetectionRoute(
    val activity: CalroVioLaunchActivity,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Enabled handler: system back runs IgnoreBackPress instead of popping this destination.
        BackHandler(true, IgnoreBackPress)
        // Only the next action receives the activity; the retry and help actions are built from
        // the nav controller alone.
        AgentFaceDetectionBody(
            agentFaceLiveness = activity.agentFaceDetectionHandler,
            layoutViewModel = activity.layoutViewModel,
            onNextClick = NavigateAfterAgentCheck(activity, navController),
            onTryAgain = NavigateToAgentSelection(navController),
            onHelp = NavigateToFaceDetectionHelp(navController),
        )
    }
}
