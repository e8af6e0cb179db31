/*
 * Wraps a NavHostController as a no-argument callback that navigates to the "faceDetectionHelp"
 * route.
 */
package com.calrovio.android

import androidx.navigation.NavHostController

class NavigateToFaceDetectionHelp(private val navController: NavHostController) :
    () -> Unit {
    override fun invoke() {
        navController.navigate("faceDetectionHelp")
    }
}
