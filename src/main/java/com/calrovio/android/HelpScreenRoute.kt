/*
 * Renders the help screen as a navigation destination. Its next button runs HomeNavigationAction,
 * which asks the SDK for the step after home and then either navigates there or ends the flow.
 */
package com.calrovio.android

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrovio.android.ui.help.HelpBody

class HelpScreenRoute(val activity: CalroVioLaunchActivity, private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        HelpBody(onNextClick = HomeNavigationAction(activity, navController))
    }
}
