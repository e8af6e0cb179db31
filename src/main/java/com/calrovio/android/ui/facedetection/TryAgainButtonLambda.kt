package com.calrovio.android.ui.facedetection

import androidx.compose.material.Button
import com.calrovio.android.ui.facedetection.FaceDetectionComposables.tryAgainLabel
import androidx.compose.runtime.Composable

internal class TryAgainButtonLambda(private val onTryAgain: () -> Unit) {

    /**
     * A click calls onTryAgain; the button's content slot is tryAgainLabel.
     */
    @Composable operator fun invoke() {
        Button(onClick = onTryAgain, content = tryAgainLabel)
    }

}
