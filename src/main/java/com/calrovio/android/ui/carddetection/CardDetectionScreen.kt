/*
 * Lays out the ID-card capture screen: a back-camera preview whose frames go to a
 * FrameAnalyzerCallback, a card overlay, prompts, a progress bar and dialogs. Every visible part
 * reads a field of CardDetectionViewModel, so when the analyzer or the action objects write those
 * fields the screen recomposes and changes what it shows. The same CardVisionProcessor goes to the
 * frame analyzer, the overlay listener and the error reset action, so detection, overlay placement
 * and retry all work on one processor.
 */
package com.calrovio.android.ui.carddetection

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel

import com.calrovio.android.DocumentCaptureNavAction
import com.calrovio.android.NavigatePassportCapture
import com.calrovio.android.ui.carddetection.components.CardDetectionProgressBar
import com.calrovio.android.ui.carddetection.components.Overlay
import com.calrovio.android.ui.carddetection.components.PopupDialog
import com.calrovio.android.ui.carddetection.components.ProgressAnimation
import com.calrovio.android.ui.carddetection.components.UserPrompts
import com.calrovio.android.ui.components.CameraPreview
import com.calrovio.android.vision.CardVisionProcessor

/**
 * Builds the whole screen inside one full-size Box; the default view model comes from the current
 * ViewModelStoreOwner, so its state outlives recomposition.
 */
@Composable
fun CardDetectionBody(
    cardDetectionHandler: CardVisionProcessor,
    onPassportSelected: NavigatePassportCapture,
    startNextStep: DocumentCaptureNavAction,
    cardDetectionViewModel: CardDetectionViewModel = viewModel()
) {
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        val context = LocalContext.current
        // This is the display density factor (1.0 on a baseline screen, 2.0 on one with twice the
        // pixel density), which is handed to OverlayPositionListener.
        val pixelsPerInch = context.resources.displayMetrics.density

        // The preview stays in composition only while the completion overlay, the backside prompt
        // and the error are all off; once any of them turns true the preview leaves composition,
        // and no frames reach the analyzer until all three are false again.
        if (!(cardDetectionViewModel.showOverlay.value || cardDetectionViewModel.showBackside.value || cardDetectionViewModel.hasError.value)) {
            CameraPreview(
                modifier = Modifier.fillMaxSize(),
                cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA,
                torchEnabled = false,
                enableAnalysis = cardDetectionViewModel.flashEnabled.value,
                outputImageFormat = ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888,
                analyzer = FrameAnalyzerCallback(
                    cardDetectionHandler,
                    cardDetectionViewModel
                )
            )
        }

        // A Box stacks later children above earlier ones, so the overlay is drawn over the camera
        // preview.
        Overlay(
            cardDetectionViewModel.roiOffset.value,
            cardDetectionViewModel.frameColor.value,
            OverlayPositionListener(pixelsPerInch, cardDetectionHandler, cardDetectionViewModel)
        )

        UserPrompts(cardDetectionViewModel.instructionText.value) {
            Box {
                CardDetectionProgressBar(cardDetectionViewModel.captureProgress.value)

                // While showBackside is true the preview is also removed by the check above, so
                // detection pauses until the flag is false again.
                if (cardDetectionViewModel.showBackside.value) {
                    PopupDialog("Please show the backside of your card now", onConfirm = DismissPromptAction(cardDetectionViewModel))
                }
            }
            // A passport is captured on its own screen.
            TextButton(onClick = onPassportSelected) {
                Text("Scan a passport instead", color = Color.White)
            }


            // Completion view: the animation gets zero sizes and a transparent colour, runs while
            // scanDone is true, and its onReset goes to startNextStep through RunOnceAction.
            if (cardDetectionViewModel.showOverlay.value) {
                Column(
                    Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    ProgressAnimation(
                        0.dp,
                        Color.Transparent,
                        0.dp,
                        0.dp,
                        isRunning = cardDetectionViewModel.scanDone.value,
                        onReset = RunOnceAction(
                            cardDetectionViewModel,
                            startNextStep
                        )
                    )
                }
            }

            // Retry path: confirming this dialog runs ResetDetectionAction with the same processor
            // and view model, and the preview comes back only once hasError is false.
            if (cardDetectionViewModel.hasError.value) {
                PopupDialog(
                    "Error while extracting data please try again",
                    onConfirm = ResetDetectionAction(
                        cardDetectionHandler,
                        cardDetectionViewModel
                    )
                )
            }
        }
    }

}
