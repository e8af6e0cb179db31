/*
 * A no-argument action that asks the SDK for the step after home. It then navigates to the route
 * that screenForStep picks, using the activity's help-screen setting.
 */
package com.calrovio.android

import androidx.navigation.NavHostController
import com.calrovio.android.ScreenRoutes.screenForStep
import com.calrovio.android.api.CalrovioSdk

class HomeNavigationAction(
    private val activity: CalroVioLaunchActivity,
    private val navController: NavHostController,
) : () -> Unit by {
    val nextStep = CalrovioSdk.getNextStep("home")
    /**
     * A null step ends the flow instead of navigating.
     */
    if (nextStep == null) {
        activity.endFlow()
    } else {
        navController.navigate(screenForStep(nextStep, activity.displayHelpScreens))
    }
}
