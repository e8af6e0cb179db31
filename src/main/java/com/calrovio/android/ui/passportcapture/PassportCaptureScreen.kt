/*
 * Runs a camera-driven passport scan: each back-camera frame goes to
 * CardFrameAnalyzer.processImage, and its callback writes the result and step into
 * PassportCaptureViewModel state that every other element here reads. Compose then redraws the
 * overlay, prompt text, progress bar, back-side dialog and completion animation from that shared
 * state. Frame results take effect only after the UserPrompts callback sets captureStarted. A
 * detected passport removes the preview and shows the animation, whose callback hands over to
 * startNextStep a single time.
 */
package com.calrovio.android.ui.passportcapture

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewmodel.compose.viewModel
import com.calrovio.android.DocumentCaptureNavAction
import com.calrovio.android.ui.components.CameraPreview
import com.calrovio.android.ui.passportcapture.components.Overlay
import com.calrovio.android.ui.passportcapture.components.PassportCaptureProgressBar
import com.calrovio.android.ui.passportcapture.components.PopupDialog
import com.calrovio.android.ui.passportcapture.components.ProgressAnimation
import com.calrovio.android.ui.passportcapture.components.UserPrompts
import com.calrovio.android.vision.CaptureStep
import com.calrovio.android.vision.CardFrameAnalyzer

/**
 * The default viewModel() is scoped to the nearest ViewModelStoreOwner, so the flags it holds keep
 * their values across recompositions of this body. One analyzer instance gets the frames from the
 * preview and the start call from Overlay.
 */
@Composable
fun PassportCaptureBody(
    passportCaptureHandler: CardFrameAnalyzer,
    startNextStep: DocumentCaptureNavAction,
    viewModel: PassportCaptureViewModel = viewModel()
) {
    // Children are drawn in declaration order, so the preview sits at the bottom, the overlay and
    // prompts above it, and the detection animation on top.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Main camera view
        if (!viewModel.isPassportDetected.value && !viewModel.showBackside.value)
            // The preview leaves the composition once a passport is detected or while the back-side
            // prompt is shown, so no new frames are handled in those states.
            CameraPreview(
                modifier = Modifier.fillMaxSize(),
                cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA,
                torchEnabled = viewModel.flashEnabled.value,
                outputImageFormat = ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888,
                analyzer = { imageProxy ->
                    passportCaptureHandler.processImage(
                        imageProxy = imageProxy,
                        isValidDocument = viewModel.captureStarted.value
                    ) { result, step ->
                        if (!(viewModel.isPassportDetected.value && step != CaptureStep.DONE) && !viewModel.showBackside.value && viewModel.captureStarted.value) {
                            // After detection, only a DONE step gets through; nothing is applied
                            // while the back-side prompt is shown or before captureStarted has been set to true.
                            viewModel.flashEnabled.value = result.enableFlash
                            // Progress mirrors the latest accepted result rather than adding up
                            // across frames.
                            viewModel.captureProgress.value = result.progress
                            // scanDone is true only for a DONE step and feeds the animate flag of
                            // ProgressAnimation below.
                            viewModel.scanDone.value = step == CaptureStep.DONE
                            // Before detection any other step writes false here. After detection
                            // only DONE passes the guard, so the flag stays true. For example,
                            // ANALYSING_CARD sets it true, a later CAPTURING step is ignored, and
                            // DONE keeps it true.
                            viewModel.isPassportDetected.value =
                                step == CaptureStep.ANALYSING_CARD || step == CaptureStep.DONE
                            // Only PROMPT_BACK_SIDE sets showBackside. That shows the PopupDialog and
                            // removes the camera preview until the dialog is dismissed.
                            viewModel.showBackside.value = step == CaptureStep.PROMPT_BACK_SIDE
                            // This scales roiPosition by 200; a roiPosition of 0.25 gives a
                            // roiOffset of 50.
                            viewModel.roiOffset.value = result.roiPosition * 200

                            // Each step listed here except PROMPT_BACK_SIDE sets both the prompt
                            // text and its colour. The overlay and the prompt therefore change
                            // together with the latest step.
                            when (step) {
                                CaptureStep.ANALYSING_CARD -> {
                                    viewModel.promptText.value = "Scanning your passport"
                                    viewModel.promptColor.value = Color.Green
                                }

                                CaptureStep.PROMPT_SHOW_BACK_SIDE -> {
                                    viewModel.promptText.value = "Please show the back side of your card"
                                    viewModel.promptColor.value = Color.White
                                }

                                CaptureStep.CAPTURING -> {
                                    viewModel.promptText.value = "Please wait"
                                    viewModel.promptColor.value = Color.White
                                }

                                CaptureStep.DONE -> {
                                    viewModel.promptText.value = "Passport successfully captured"
                                    viewModel.promptColor.value = Color.White
                                }

                                // The popup dialog takes the place of a prompt for this step, so
                                // the previous text and colour are kept.
                                CaptureStep.PROMPT_BACK_SIDE -> {}

                                CaptureStep.BLUR_ISSUE -> {
                                    viewModel.promptText.value = "Image is blurry, try moving your passport"
                                    viewModel.promptColor.value = Color.Yellow
                                }

                                // Red marks a position problem and yellow marks blur, so the
                                // overlay colour alone tells the two issues apart.
                                CaptureStep.POSITION_ISSUE -> {
                                    viewModel.promptText.value = "Please place your Passport inside the box"
                                    viewModel.promptColor.value = Color.Red
                                }
                            }
                        }
                    }
                }
            )

        // Overlay & Prompt UI
        Overlay(
            viewModel.roiOffset.value,
            viewModel.promptColor.value
        ) { prompt, area ->
             passportCaptureHandler.start(
                 viewModel.roiOffset.value
             )
        }

        // The callback sets captureStarted to true. That opens the update guard above and makes
        // processImage request text.
        UserPrompts(
            viewModel.promptText.value,
            viewModel.captureStarted.value,
            { viewModel.captureStarted.value = true }
        ) {
            // The progress bar and the back-side dialog share the top-left corner inside the
            // UserPrompts content.
            Box(contentAlignment = Alignment.TopStart) {
                PassportCaptureProgressBar(viewModel.captureProgress.value)

                if (viewModel.showBackside.value) {
                    // Dismissing the dialog clears showBackside, which brings the preview back, and
                    // marks the capture as done.
                    PopupDialog("") {
                        viewModel.showBackside.value = false
                        viewModel.isCaptured.value = true
                    }
                }
            }
        }

        // Card detection, Completion, and Progress Animation
        if (viewModel.isPassportDetected.value) {
            // The column fills the screen and centres the animation over everything drawn before
            // it.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ProgressAnimation(animate = viewModel.scanDone.value) {
                    // The flag lives in the view model, so a repeated completion callback or a
                    // recomposition does not start the next step a second time.
                    if (!viewModel.nextStepStarted.value) {
                        viewModel.nextStepStarted.value = true
                        startNextStep()
                    }
                }
            }
        }
    }
}
