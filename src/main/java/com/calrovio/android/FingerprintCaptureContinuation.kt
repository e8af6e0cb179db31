/*
 * Used by the results screen's button and also straight after capture when results are hidden, so
 * both paths continue from the same step.
 */
package com.calrovio.android

import androidx.navigation.NavHostController
import com.calrovio.android.api.CalrovioSdk

/** Opens the step after the fingerprints, or ends the flow. */
class FingerprintCaptureContinuation(private val activity: CalroVioLaunchActivity, private val navController: NavHostController) : () -> Unit {
    override fun invoke() = activity.showStepAfter(CalrovioSdk.FINGERPRINT_CAPTURE_STEP, navController)
}
