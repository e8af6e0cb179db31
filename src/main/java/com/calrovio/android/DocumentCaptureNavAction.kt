/*
 * Navigates to the step that CalrovioSdk reports after "document_capture".
 */
package com.calrovio.android

import androidx.navigation.NavHostController
import com.calrovio.android.api.CalrovioSdk

class DocumentCaptureNavAction(
    private val activity: CalroVioLaunchActivity,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        val nextStep = CalrovioSdk.getNextStep("document_capture")
        // When there is no next step, the activity's endFlow runs and no navigation happens.
        if (nextStep == null) {
            activity.endFlow()
            return
        }
        navController.navigate(ScreenRoutes.screenForStep(nextStep, activity.displayHelpScreens))
    }
}
