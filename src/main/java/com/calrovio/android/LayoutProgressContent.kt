package com.calrovio.android

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.calrovio.android.api.CalrovioSdk
import com.calrovio.android.ui.components.TopBar
import com.calrovio.android.ui.utils.currentRoute

class LayoutProgressContent(
    private val navController: NavHostController,
    private val activity: CalroVioLaunchActivity
) {
    @Composable
    fun Content() {
        val route = navController.currentRoute()

        // The step progress bar is shown only on the form screens.
        when (route) {
            "motherName",
            "undertaking",
            "phoneNumber",
            "birthPlace",
            "agentSelection",
            "fingersSelection" -> {
                // Step number is the one-based position of the step type in CalrovioSdk.stepTypes. A
                // type missing from the list gives indexOf -1, so 0, the same as else.
                val stepNumber = when (route) {
                    "faceDetection" -> CalrovioSdk.stepTypes.indexOf("face_liveness") + 1
                    "cardDetection",
                    "passportCapture" -> CalrovioSdk.stepTypes.indexOf("document_capture") + 1
                    "fingerprintDetection",
                    "fingersSelection" -> CalrovioSdk.stepTypes.indexOf("fingerprint_capture") + 1
                    "motherName" -> CalrovioSdk.stepTypes.indexOf("mother_name") + 1
                    "birthPlace" -> CalrovioSdk.stepTypes.indexOf("birth_place") + 1
                    "phoneNumber" -> CalrovioSdk.stepTypes.indexOf("mobile_number_verification") + 1
                    "agentSelection" -> CalrovioSdk.stepTypes.indexOf("agent_verification") + 1
                    "undertaking" -> CalrovioSdk.stepTypes.indexOf("undertaking") + 1
                    else -> 0
                }
                // Example: stepTypes ["face_liveness", "mother_name"] on route "motherName" gives
                // currentStep 2.
                TopBar(null, step = stepNumber, layoutViewModel = activity.layoutViewModel)
            }

            else -> Unit
        }
    }
}
