/*
 * Decides what follows a finished fingerprint capture, using the host's displayFingerprintResults
 * option.
 */
package com.calrovio.android

import androidx.navigation.NavHostController

/** Leaves the finished capture: to its results when the host asked for them, else on. */
class FingerprintDetectionNavigation(private val activity: CalroVioLaunchActivity, private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        if (activity.fingerprintOptions.displayFingerprintResults) {
            // The results route continues later through FingerprintCaptureContinuation, so both
            // branches reach the same next step.
            navController.navigate("fingerprintResults")
        } else {
            FingerprintCaptureContinuation(activity, navController).invoke()
        }
    }
}
