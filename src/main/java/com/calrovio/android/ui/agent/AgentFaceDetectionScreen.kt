/*
 * Runs the agent face-liveness screen: a front-camera preview feeds frames to the analyzer, and
 * the resulting VerificationMessage drives everything else. Depending on that status, the body
 * shows the camera, the captured face with a spinner, a try-again dialog or a manual verification
 * dialog, or it navigates forward. The processed flag ensures the forward navigation happens only
 * once. The camera is composed only after the scaffold overlay reports its position, so the
 * preview starts once the layout exists.
 */
package com.calrovio.android.ui.agent

import androidx.camera.core.CameraSelector
import androidx.camera.view.PreviewView
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.AlertDialog
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.calrovio.android.NavigateAfterAgentCheck
import com.calrovio.android.NavigateToAgentSelection
import com.calrovio.android.NavigateToFaceDetectionHelp
import com.calrovio.android.R
import com.calrovio.android.CalroVio
import com.calrovio.android.api.DocumentApi
import com.calrovio.android.api.CalrovioSdk
import com.calrovio.android.ui.components.CameraPreview
import com.calrovio.android.ui.utils.LayoutViewModel
import com.calrovio.android.vision.AgentFaceAnalyzer
import com.calrovio.android.vision.VerificationMessage
import com.calrovio.android.vision.ImageUtils.mirrorBitmap
import com.calrovio.android.vision.ImageUtils.rotateBitmap

@Composable
fun AgentFaceDetectionBody(
    agentFaceLiveness: AgentFaceAnalyzer,
    layoutViewModel: LayoutViewModel,
    onNextClick: NavigateAfterAgentCheck,
    onTryAgain: NavigateToAgentSelection,
    onHelp: NavigateToFaceDetectionHelp
) {
    // Starts at POSITION_ERROR. This state is handed to ImageProxyHandler together with the
    // analyzer, which is the only path shown here by which the status can change.
    val scanStatus = remember { mutableStateOf(VerificationMessage.POSITION_ERROR) }
    val processed = remember { mutableStateOf(false) }
    // Stays false until ScaffoldOverlay's onGloballyPositioned callback sets it to true. Because
    // of this, the camera preview is not composed on the first frame, only after the overlay has
    // been laid out.
    val showCamera = remember { mutableStateOf(false) }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Camera takes full screen
        if (scanStatus.value != VerificationMessage.DONE &&
            scanStatus.value != VerificationMessage.WAIT &&
            scanStatus.value != VerificationMessage.TRY_AGAIN &&
            scanStatus.value != VerificationMessage.FAILED &&
            showCamera.value
        ) {
            // The preview size comes from the analyzer's targetResolution. When passive liveness
            // is required the frame is fitted rather than filled, so the whole frame stays
            // visible. SizeChangeListener receives the same analyzer instance.
            CameraPreview(
                modifier = Modifier.fillMaxSize(),
                cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA,
                size = agentFaceLiveness.targetResolution,
                aspectScale = 1.0f,
                scaleType = if (com.calrovio.android.api.CalrovioSdk.agentPassiveFaceLivenessRequired) PreviewView.ScaleType.FIT_CENTER else PreviewView.ScaleType.FILL_CENTER,
                analyzer = ImageProxyHandler(agentFaceLiveness, scanStatus),
                onPositioned = SizeChangeListener(agentFaceLiveness)
            )
        }

        // Manual verification dialog when document capture requires authenticity and the document was not authenticated
        if (scanStatus.value == VerificationMessage.DONE && !processed.value) {
            // The manual dialog appears only when all three checks hold: a document_capture step
            // exists, authenticity is required, and the document is not authenticated. If any one
            // of them is false, the flow goes straight forward.
            if (CalrovioSdk.stepTypes.contains("document_capture") && com.calrovio.android.api.CalrovioSdk.authenticityRequired &&
                !com.calrovio.android.api.DocumentApi.documentAuthenticated
            ) {
                // processed stays false until the server has the agent's answer, so the dialog is
                // redrawn on every recomposition until then. Either button or an outside dismissal
                // sends the answer and then navigates forward.
                ManualVerificationDialog(
                    onDismiss = ApiCallLambda(onNextClick, processed)
                )
            } else {
                // The flag is set before navigating so that a later recomposition that still sees
                // DONE does not call onNextClick a second time.
                processed.value = true
                onNextClick()
            }
        }

        // A FAILED status also navigates forward, not to agent selection. It is guarded by the
        // same processed flag, so it fires once.
        if (scanStatus.value == VerificationMessage.FAILED && !processed.value) {
            processed.value = true
            onNextClick()
        }
        // Both WAIT and DONE show the stored agent face with a spinner over it. On DONE, the
        // manual dialog above may be drawn on top of them.
        if (scanStatus.value == VerificationMessage.WAIT || scanStatus.value == VerificationMessage.DONE) {
            val bitmap = (CalroVio.userData.agent.faceImage)
            bitmap?.let{userImage ->
                val imageBitmap = mirrorBitmap(rotateBitmap(userImage, 270f))
                Image(
                    bitmap = imageBitmap!!.asImageBitmap(),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize()
                )
            }

            ProgressDialog()
        }
        if (scanStatus.value == VerificationMessage.TRY_AGAIN) {
            TryAgainDialog { onTryAgain() }
        }

        // The face oval overlay; red for the status ordinals 2, 3 and 4
        OvalOverlay(
            layoutViewModel = layoutViewModel,
            color = when (scanStatus.value.ordinal) {
                // The color is chosen by enum position rather than by name. Any status whose
                // ordinal is 2, 3 or 4 draws red, so reordering VerificationMessage changes which
                // statuses show red.
                2, 3, 4 -> Color.Red

                else -> Color.Green
            },
            animate = agentFaceLiveness.isReady(),
            onGloballyPositioned = OffsetListener(agentFaceLiveness)
        )

        // Scaffold overlay with top bar and content
        ScaffoldOverlay(
            layoutViewModel = layoutViewModel,
            onNext = onNextClick,
            onHelp = onHelp,
            detectionStatus = scanStatus.value,
            onGloballyPositioned = { showCamera.value = true }
        )

        // Indicate right/left action
        if (scanStatus.value == VerificationMessage.LOOK_LEFT || scanStatus.value == VerificationMessage.LOOK_RIGHT) {
            PoseArrow(if (scanStatus.value == VerificationMessage.LOOK_LEFT) "left" else "right")
        }
    }
}

/** Full-screen canvas overlay; its animatable value is animated while [animate] is true. */
@Composable
fun OvalOverlay(
    layoutViewModel: LayoutViewModel,
    color: Color,
    animate: Boolean,
    onGloballyPositioned: OffsetListener
) {
    // Starts at 0.65f and is remembered, so the animated value survives recomposition and the
    // pulse does not restart from scratch.
    val anim = remember { Animatable(0.65f) }
    if (animate) {
        // The effect is keyed on the Animatable. It starts once when animate becomes true and is
        // cancelled when animate turns false and the effect leaves composition.
        LaunchedEffect(anim) {
            PulseAnimationEffect(anim)
        }
    }

    // CircleClipDrawer receives the animated value, the color and the offset listener, so the
    // drawing and the analyzer's offset reporting share this one canvas.
    Canvas(
        modifier = Modifier.fillMaxSize(),
        onDraw = CircleClipDrawer(anim, layoutViewModel, color, onGloballyPositioned)
    )
}

/** Transparent scaffold with a top bar and content drawn over the camera preview. */
@Composable
fun ScaffoldOverlay(
    layoutViewModel: LayoutViewModel,
    onNext: NavigateAfterAgentCheck,
    onHelp: NavigateToFaceDetectionHelp,
    detectionStatus: VerificationMessage,
    onGloballyPositioned: () -> Unit
) {
    Scaffold(
        modifier = Modifier
            .fillMaxSize(),
        topBar = { ScaffoldOverlayContent(onHelp, layoutViewModel) },
        backgroundColor = Color.Transparent
    ) {
        // StatusOverlayContent returns a function, which is applied here to the scaffold's inner
        // padding values.
        StatusOverlayContent(layoutViewModel, onGloballyPositioned, detectionStatus)(it)
    }
}

/** Arrow in center to indicate look left/right */
@Composable
fun PoseArrow(direction: String) {
    // Any direction other than "right" falls through to the left arrow.
    val drawable = if (direction == "right") {
        R.drawable.ic_look_right
    } else {
        R.drawable.ic_look_left
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(id = drawable),
            tint = Color.White,
            contentDescription = "Pose direction arrow",
            modifier = Modifier.height(48.dp)
        )
    }
}

/** Simple dialog asking the agent to try again. */
@Composable
fun TryAgainDialog(onDismiss: () -> Unit) {
    // The same callback serves both an outside dismissal and the confirm button built by
    // TryAgainDialogContent, so either action goes back to agent selection.
    AlertDialog(
        onDismiss,
        confirmButton = { TryAgainDialogContent(onDismiss, 0)() },
        text = AgentComposables.notVerifiedText
    )
}

/** Centered progress indicator shown while waiting. */
@Composable
fun ProgressDialog() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/** Manual verification alert dialog prompting to proceed with document checks. */
@Composable
fun ManualVerificationDialog(
    onDismiss: (Boolean) -> Unit
) {
    // Tapping outside the dialog reports false. The confirm and cancel buttons each receive the
    // callback and pass their own answer to it.
    AlertDialog(
        onDismissRequest = { onDismiss(false) },
        confirmButton = { ManualVerificationConfirmButton(onDismiss) },
        dismissButton = { ManualVerificationCancelButton(onDismiss) },
        text = AgentComposables.manualVerificationText
    )
}
