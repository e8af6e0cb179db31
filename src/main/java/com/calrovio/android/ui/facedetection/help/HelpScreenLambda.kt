/*
 * Lets the help body be drawn by invoking the object, which passes the dismiss navigation to
 * FaceDetectionHelpBody.
 */
package com.calrovio.android.ui.facedetection.help

import androidx.compose.runtime.Composable
import com.calrovio.android.FaceDetectionNavigation

class HelpScreenLambda(private val onDismiss: FaceDetectionNavigation) {

    @Composable operator fun invoke() {
        FaceDetectionHelpBody(onDismiss)
    }

}
