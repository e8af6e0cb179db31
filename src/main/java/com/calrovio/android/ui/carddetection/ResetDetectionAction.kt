/*
 * Returns the analyzer and the view model to their start-of-scan values: a fresh ProgressTracker,
 * cleared capture and side flags, no card type, and zeroed crop, timing and image data. The UI
 * gets the same text and red frame that DetectionStateUpdater shows for POSITION_ISSUE.
 */
package com.calrovio.android.ui.carddetection

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import com.calrovio.android.vision.CardVisionProcessor
import com.calrovio.android.vision.ProgressTracker

class ResetDetectionAction(
    private val analyzer: CardVisionProcessor,
    private val state: CardDetectionViewModel
) : () -> Unit {
    override fun invoke() {
        // Reset to initial values
        analyzer.scanState = ProgressTracker()
        analyzer.isCapturing = false
        analyzer.cardTypeSelected = false
        analyzer.backSideCaptured = false
        analyzer. statusCode = 0
        analyzer.frontSideCaptured = false
        analyzer.cardType = null
        // Reading these lateinit properties throws if they were never set
        analyzer.referenceFrame
        analyzer.roiBitmap
        analyzer.roiTopLeft
        analyzer.roiBottomRight
        analyzer.croppedBitmap= null
        analyzer.frameRegion = Size.Zero
        analyzer.croppedBitmapOffset=Offset.Zero
        analyzer.analysisStartTime = 0L
        analyzer.isAnalysing = false
        analyzer.documentImageUrl=null
        // These view model values match the reset analyzer state, so the screen shows no progress
        // or overlay.
        state.flashEnabled.value = false
        state.captureProgress.value = 0
        state.showOverlay.value = false
        state.scanDone.value = false
        // Clearing nextStepStarted lets RunOnceAction run its action again.
        state.nextStepStarted.value = false
        state.frameColor.value = Color.Red
        state.instructionText.value = "Please place your ID Card inside the box"
        state.roiOffset.value = 0
        // Clearing showBackside and hasError lets DetectionStateUpdater accept updates again.
        state.showBackside.value = false
        // Later frames are again passed cardTurned = false by FrameAnalyzerCallback.
        state.cardTurned.value = false
        state.hasError.value = false
    }
}
