/*
 * Holds the face-detection screen's state, callbacks, detection result and status text so the
 * screen can be drawn by invoking the object with no arguments. Each invocation passes all six
 * values, in order, to ScaffoldOverlay.
 */
package com.calrovio.android.ui.facedetection

import androidx.compose.runtime.Composable
import com.calrovio.android.FaceLivenessStepAction
import com.calrovio.android.NavigateToFaceDetectionHelp
import com.calrovio.android.ui.utils.LayoutViewModel
import com.calrovio.android.vision.FaceDetectionMessage

internal class FaceDetectionScreenLambda(
        private val uiState: LayoutViewModel,
        private val onCapture: FaceLivenessStepAction,
        private val onFailure: NavigateToFaceDetectionHelp,
        private val faceResult: FaceDetectionMessage,
        private val statusText: String,
        private val onBack: () -> Unit
) {

    @Composable
    operator fun invoke() {
        ScaffoldOverlay(uiState, onCapture, onFailure, faceResult, statusText, onBack)
    }

}
