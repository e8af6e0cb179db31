/*
 * Composable that draws the TopBar over the camera view with a transparent background. Its
 * secondary action is wired to the help navigation, and it receives the face step's position and
 * the shared layout state.
 */
package com.calrovio.android.ui.facedetection

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.calrovio.android.NavigateToFaceDetectionHelp
import com.calrovio.android.api.CalrovioSdk
import com.calrovio.android.ui.components.TopBar
import com.calrovio.android.ui.utils.LayoutViewModel

class ScaffoldOverlayContent(val onConfirm: NavigateToFaceDetectionHelp, val overlayState: LayoutViewModel, val changedFlags: Int) {
    @Composable
    operator fun invoke() {
        // 1-based position of the face step, 0 when it is not configured
        val leftStepId = CalrovioSdk.stepTypes.indexOf("face_liveness") + 1
        TopBar(
            onSecondaryAction = onConfirm,
            backgroundColor = Color.Transparent,
            step = leftStepId,
            layoutViewModel = overlayState
        )
    }
}
