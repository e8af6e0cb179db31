/*
 * Adapts an ImageAnalyzer into a per-frame camera callback: each ImageProxy goes to analyzeImage
 * together with a new StatusChangeAction, which writes detector results into the two shared
 * Compose states.
 */
package com.calrovio.android.ui.facedetection

import androidx.camera.core.ImageProxy
import androidx.compose.runtime.MutableState
import com.calrovio.android.vision.FaceDetectionMessage
import com.calrovio.android.vision.ImageAnalyzer

class AnalyzeFrameAction(val detector: ImageAnalyzer, val statusState: MutableState<FaceDetectionMessage>, val lightPromptShown: MutableState<Boolean>) : (ImageProxy) -> Unit {
    override fun invoke(imageProxy: ImageProxy) {
        detector.analyzeImage(imageProxy, StatusChangeAction(statusState, lightPromptShown))
    }
}
