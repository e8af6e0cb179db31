/*
 * Turns each progress report and capture step from the vision processor into the view model's
 * observable values: flash, progress, overlay flags, ROI offset, instruction text and frame color.
 * A new instance is built for every frame, but all instances write to the same view model. Once
 * showBackside or hasError is true, every later call returns at once. DismissPromptAction clears
 * showBackside, and ResetDetectionAction clears both.
 */
package com.calrovio.android.ui.carddetection

import androidx.compose.ui.graphics.Color
import com.calrovio.android.vision.ExtendedCaptureStep
import com.calrovio.android.vision.ProgressTracker

class DetectionStateUpdater(private val state: CardDetectionViewModel) :
    (ProgressTracker, ExtendedCaptureStep) -> Unit {
    override fun invoke(
        scanProgress: ProgressTracker,
        deliveredStep: ExtendedCaptureStep
    ) {
        // Skip updates while the back-side prompt or a validation error is shown
        if (state.showBackside.value || state.hasError.value) return

        // The call that moves into the back-side prompt or an error still writes every value
        // below, because the guard reads the flags before they are updated.
        state.flashEnabled.value = scanProgress.enableFlash
        state.captureProgress.value = scanProgress.progress
        state.scanDone.value =
            deliveredStep == ExtendedCaptureStep.DONE
        // The overlay is shown both while the card is analysed and when the scan is done.
        state.showOverlay.value =
            (deliveredStep == ExtendedCaptureStep.DONE || deliveredStep == ExtendedCaptureStep.ANALYSING_CARD)
        // Setting this true makes the guard above skip all later frames until the prompt is
        // dismissed.
        state.showBackside.value =
            (deliveredStep == ExtendedCaptureStep.PROMPT_BACK_SIDE)
        // Only ResetDetectionAction clears this, so an error freezes the display until a reset.
        state.hasError.value =
            (deliveredStep == ExtendedCaptureStep.VALIDATION_ERROR)
        // Scales the tracker's ROI position; for example, a roiPosition of 1 gives an offset of
        // 200.
        state.roiOffset.value = scanProgress.roiPosition * 200
        // DONE and any other step not listed here leave the instruction text and frame color as
        // the last listed step set them.
        when (deliveredStep) {
            ExtendedCaptureStep.VALIDATION_ERROR -> {
                state.instructionText.value = "Unable to extract data correctly"
                state.frameColor.value = Color.Red
            }

            ExtendedCaptureStep.ANALYSING_CARD -> {
                state.instructionText.value = "Scanning your card"
                state.frameColor.value = Color.Green
            }

            ExtendedCaptureStep.CAPTURED -> {
                state.instructionText.value = "Card successfully captured"
                state.frameColor.value = Color.White
            }

            ExtendedCaptureStep.POSITION_ISSUE -> {
                state.instructionText.value = "Please place your ID Card inside the box"
                state.frameColor.value = Color.Red
            }

            ExtendedCaptureStep.PROMPT_BACK_SIDE -> {
                state.instructionText.value = "Please show the back side of your card"
                state.frameColor.value = Color.White
            }

            ExtendedCaptureStep.AREA_ISSUE -> {
                state.instructionText.value = "Card too far"
                state.frameColor.value = Color.Red
            }

            ExtendedCaptureStep.BLUR_ISSUE -> {
                state.instructionText.value = "Image is blurry, try moving your card"
                state.frameColor.value = Color.Yellow
            }

            ExtendedCaptureStep.HOLD -> {
                state.instructionText.value = "Please hold the card steady"
                state.frameColor.value = Color.Yellow
            }

            ExtendedCaptureStep.CAPTURING -> {
                state.instructionText.value = "Please wait"
                state.frameColor.value = Color.White
            }

            ExtendedCaptureStep.BARCODE_ISSUE -> {
                state.instructionText.value = "Barcode not visible"
                state.frameColor.value = Color.Red
            }
            else -> {
            }
        }
    }
}
