/*
 * Picks the fingerprint route from the fingerprint handler's positionType and navigates to it. Any
 * positionType other than the two matched values goes to the help route first.
 */
package com.calrovio.android

import androidx.navigation.NavHostController

class FingerprintDetectionNavAction(
    private val activity: CalroVioLaunchActivity,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        // States 3 and 4 skip the help screen.
        val target = when (activity.fingerprintDetectionHandler.positionType) {
            4, 3 -> "fingerprintDetection"
            else -> "fingerprintDetectionHelp"
        }
        navController.navigate(target)
    }
}
