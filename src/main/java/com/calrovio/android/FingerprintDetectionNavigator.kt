/*
 * Pushes the capture route, which leaves the help screen beneath the capture on the back stack.
 */
package com.calrovio.android

import androidx.navigation.NavHostController

/** Opens the fingerprint capture from its help screen. */
class FingerprintDetectionNavigator(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("fingerprintDetection")
    }
}
