/*
 * Navigates to the step that CalrovioSdk reports after "home".
 */
package com.calrovio.android

import com.calrovio.android.api.CalrovioSdk
import androidx.navigation.NavHostController

class HomeNavAction(
    private val activity: CalroVioLaunchActivity,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        val nextStep = CalrovioSdk.getNextStep("home")
        // When there is no next step, the activity's endFlow runs and no navigation happens.
        if (nextStep == null) {
            activity.endFlow()
            return
        }
        navController.navigate(ScreenRoutes.screenForStep(nextStep, activity.displayHelpScreens))
    }
}
