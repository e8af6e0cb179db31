/*
 * A no-argument action that navigates the given controller to the faceDetection route each time it
 * runs.
 */
package com.calrovio.android

import androidx.navigation.NavHostController

class FaceDetectionNavigation(private val navController: NavHostController) : () -> Unit by {
    navController.navigate("faceDetection")
}
