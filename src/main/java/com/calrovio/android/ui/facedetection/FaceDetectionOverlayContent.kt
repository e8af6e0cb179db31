/*
 * Composable wrapper that renders FaceDetectionBody with the detector, the shared layout state,
 * the cancel action and the help-navigation action it was built with.
 */
package com.calrovio.android.ui.facedetection

import androidx.compose.runtime.Composable
import com.calrovio.android.FaceLivenessStepAction
import com.calrovio.android.NavigateToFaceDetectionHelp
import com.calrovio.android.ui.utils.LayoutViewModel
import com.calrovio.android.vision.ImageAnalyzer

class FaceDetectionOverlayContent(val detector: ImageAnalyzer, val overlayState: LayoutViewModel, val onCancel: FaceLivenessStepAction, val onConfirm: NavigateToFaceDetectionHelp, val changedFlags: Int) {
    @Composable
    operator fun invoke() {
        FaceDetectionBody(detector, overlayState, onCancel, onConfirm)
    }
}
