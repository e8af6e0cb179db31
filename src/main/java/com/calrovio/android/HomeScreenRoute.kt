/*
 * Renders the home screen as a navigation destination. The open-account button runs HomeNavAction,
 * built from the activity and controller, and the help-videos button runs NavigateHelpAction,
 * built from the controller alone.
 */
package com.calrovio.android

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrovio.android.ui.home.HomeBody

class HomeScreenRoute(val activity: CalroVioLaunchActivity, private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // System back on home runs EndFlowOnBack instead of popping the back stack.
        BackHandler(true, EndFlowOnBack(activity))
        // New action objects are built each time this route recomposes, because nothing here
        // remembers them.
        HomeBody(
            onOpenAccount = HomeNavAction(activity, navController),
            onHelpVideos = NavigateHelpAction(navController),
        )
    }
}
