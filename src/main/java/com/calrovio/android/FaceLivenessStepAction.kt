/*
 * Callback for the face screen; it always continues from CalrovioSdk.FACE_LIVENESS_STEP, whichever
 * face analyzer ran.
 */
package com.calrovio.android

import androidx.navigation.NavHostController
import com.calrovio.android.api.CalrovioSdk

/** Opens the step after face liveness, or ends the flow. */
class FaceLivenessStepAction(private val activity: CalroVioLaunchActivity, private val navController: NavHostController) : () -> Unit {
    override fun invoke() = activity.showStepAfter(CalrovioSdk.FACE_LIVENESS_STEP, navController)
}
