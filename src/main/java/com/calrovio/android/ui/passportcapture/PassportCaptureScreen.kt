package com.calrovio.android.ui.passportcapture

import androidx.camera.core.CameraSelector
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

@Composable
fun PassportCaptureBody(
    passportCaptureHandler: CardFrameAnalyzer,
    startNextStep: DocumentCaptureNavAction,
    viewModel: PassportCaptureViewModel = viewModel()
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Main camera view
        if (!viewModel.isPassportDetected.value && !viewModel.isLoading.value)
            // The preview leaves the composition once a passport is detected or while loading, so
            // no new frames are handled in those states.
            CameraPreview(
                modifier = Modifier.fillMaxSize(),
                cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA,
                torchEnabled = viewModel.isCapturing.value,
                rotation = 2,
                analyzer = { imageProxy ->
                    passportCaptureHandler.processImage(
                        imageProxy = imageProxy,
                        isValidDocument = viewModel.isError.value
                    ) { result, step ->
                        if (!(viewModel.isPassportDetected.value && step != CaptureStep.DONE) && !viewModel.isLoading.value && viewModel.isError.value) {
                            // After detection, only a DONE step gets through; nothing is applied
                            // while the popup is loading or before isError has been set to true.
                            viewModel.isCapturing.value = result.enableFlash
                            viewModel.currentStep.value = result.progress
                            viewModel.isMrzValid.value = step == CaptureStep.DONE
                            // Detection stays true for ANALYSING_CARD and DONE, which keeps the
                            // progress animation on screen while the MRZ result is shown.
                            viewModel.isPassportDetected.value =
                                step == CaptureStep.ANALYSING_CARD || step == CaptureStep.DONE
                            // Only PROMPT_BACK_SIDE sets loading. That shows the PopupDialog and
                            // removes the camera preview until the dialog is dismissed.
                            viewModel.isLoading.value = step == CaptureStep.PROMPT_BACK_SIDE
                            // This scales roiPosition by 200; a roiPosition of 0.25 gives a
                            // captureProgress of 50.
                            viewModel.captureProgress.value = result.roiPosition * 200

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

                                // The prompt text is left as it was here because the PopupDialog
                                // covers this step.
                                CaptureStep.PROMPT_BACK_SIDE -> {}

                                CaptureStep.BLUR_ISSUE -> {
                                    viewModel.promptText.value = "Image is blurry, try moving your passport"
                                    viewModel.promptColor.value = Color.Yellow
                                }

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
            viewModel.captureProgress.value,
            viewModel.promptColor.value
        ) { prompt, area ->
             passportCaptureHandler.start(
                 viewModel.captureProgress.value
             )
        }

        // The callback sets isError to true. That opens the update guard above and makes
        // processImage request text.
        UserPrompts(
            viewModel.promptText.value,
            viewModel.isError.value,
            { viewModel.isError.value = true }
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                PassportCaptureProgressBar(viewModel.currentStep.value)

                if (viewModel.isLoading.value) {
                    // Dismissing the dialog clears loading, which brings the preview back, and
                    // marks the capture as done.
                    PopupDialog("") {
                        viewModel.isLoading.value = false
                        viewModel.isCaptured.value = true
                    }
                }
            }
        }

        // Card detection, Completion, and Progress Animation
        if (viewModel.isPassportDetected.value) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ProgressAnimation(animate = viewModel.isMrzValid.value) {
                    // The indicator callback may run again on recomposition, so the flag makes
                    // sure startNextStep runs only once.
                    if (!viewModel.isFaceDetected.value) {
                        viewModel.isFaceDetected.value = true
                        startNextStep()
                    }
                }
            }
        }
    }
}
