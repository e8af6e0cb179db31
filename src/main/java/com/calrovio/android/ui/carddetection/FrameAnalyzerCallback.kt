package com.calrovio.android.ui.carddetection

import androidx.camera.core.ImageProxy
import com.calrovio.android.vision.CardVisionProcessor

/**
 * Each frame gets a new DetectionStateUpdater and the cardTurned value read when the frame
 * arrives.
 */
class FrameAnalyzerCallback(private val analyzer: CardVisionProcessor,private val state: CardDetectionViewModel) :
    (ImageProxy) -> Unit {
    override fun invoke(imageProxy: ImageProxy) {
        analyzer.processFrame(imageProxy, state.cardTurned.value, DetectionStateUpdater(state))
    }
}
