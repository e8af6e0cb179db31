/*
 * Lets the help animations be drawn by invoking the object, which passes its modifier to
 * FaceDetectionHelpAnimations.
 */
package com.calrovio.android.ui.facedetection.help

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class HelpAnimationsLambda(private val modifier: Modifier) {

    @Composable operator fun invoke() {
        FaceDetectionHelpAnimations(modifier)
    }

}
