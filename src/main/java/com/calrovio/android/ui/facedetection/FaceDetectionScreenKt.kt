package com.calrovio.android.ui.facedetection

import androidx.camera.core.CameraSelector
import androidx.camera.view.PreviewView
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.repeatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.AlertDialog
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.HelpOutline
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.calrovio.android.FaceLivenessStepAction
import com.calrovio.android.NavigateToFaceDetectionHelp
import com.calrovio.android.R
import com.calrovio.android.CalroVio
import com.calrovio.android.api.CalrovioSdk
import com.calrovio.android.ui.components.CameraPreview
import com.calrovio.android.ui.utils.LayoutViewModel
import com.calrovio.android.vision.FaceDetectionMessage
import com.calrovio.android.vision.ImageAnalyzer
import com.calrovio.android.vision.ImageUtils

/**
 * Face liveness detection screen.
 *
 * Shows the front camera preview with an oval face guide and direction arrows
 * while the head-turn challenges run, and a progress spinner once detection is
 * waiting or done.
 *
 * @param faceLiveness [ImageAnalyzer] that processes each camera frame.
 * @param layoutViewModel Layout state shared with the overlays.
 * @param onNext Callback invoked once detection is done.
 * @param onHelp Callback to navigate to the help screen.
 */
@Composable
fun FaceDetectionBody(
    faceLiveness: ImageAnalyzer,
    layoutViewModel: LayoutViewModel,
    onNext: FaceLivenessStepAction,
    onHelp: NavigateToFaceDetectionHelp
) {
    val statusMsg            = remember { mutableStateOf("") }
    // The state stays POSITION_ERROR until the analyzer reports its first message.
    var detectionStatus      = remember { mutableStateOf(FaceDetectionMessage.POSITION_ERROR) }
    // This becomes true only once the scaffold column is positioned, so the camera starts after
    // the first layout pass.
    val showCamera           = remember { mutableStateOf(false) }
    val uploadCalled         = remember { mutableStateOf(false) }
    // The analyzer's low-light callback sets this, which hides the camera. Dismissing the dialog
    // clears it and brings the preview back.
    val showLightingRec      = remember { mutableStateOf(false) }

    // Box stacks children in declaration order, so the overlays below are drawn over the camera
    // preview and the images.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {

        // ── Live camera preview ──────────────────────────────────────────────
        if (detectionStatus.value != FaceDetectionMessage.DONE &&
            detectionStatus.value != FaceDetectionMessage.WAIT &&
            showCamera.value &&
            showLightingRec.value.not()
        ) {
            // The preview is composed only while challenges are running, after the scaffold has
            // been laid out, and while no low-light dialog is open. Leaving any of those states
            // drops it from composition. The analyzer gets the preview's size as it is laid out.
            CameraPreview(
                modifier               = Modifier.fillMaxSize(),
                cameraSelector         = CameraSelector.DEFAULT_FRONT_CAMERA,
                size                   = faceLiveness.targetResolution,
                aspectScale            = 1.0f,
                scaleType              = if (CalrovioSdk.passiveFaceLivenessRequired)
                    PreviewView.ScaleType.FIT_CENTER
                else
                    PreviewView.ScaleType.FILL_CENTER,
                analyzer               = AnalyzeFrameAction(faceLiveness, detectionStatus, showLightingRec),
                onPositioned           = SizeChangeAction(faceLiveness)
            )
        }

        // ── Detection complete — hand over to the next step ──────────────────
        if (detectionStatus.value == FaceDetectionMessage.DONE && !uploadCalled.value) {
            // The flag is set before onNext so that later recompositions, which still see DONE,
            // never call onNext a second time.
            uploadCalled.value = true
            onNext()
        }

        // ── Processing spinner ───────────────────────────────────────────────
        if (detectionStatus.value == FaceDetectionMessage.WAIT ||
            detectionStatus.value == FaceDetectionMessage.DONE
        ) {
            // Stored selfie frame
            CalroVio.userData.face.faceImage?.let { selfieBmp ->
                Image(
                    bitmap             = ImageUtils.mirrorBitmap(ImageUtils.rotateBitmap(selfieBmp, 270f))!!.asImageBitmap(),
                    contentDescription = "",
                    modifier           = Modifier.fillMaxSize()
                )
            }
            // Frame captured by the analyzer, if any
            faceLiveness.captureBitmap()?.let { liveBmp ->
                Image(
                    bitmap             = ImageUtils.mirrorBitmap(ImageUtils.rotateBitmap(liveBmp, 270f))!!.asImageBitmap(),
                    contentDescription = "",
                    modifier           = Modifier.fillMaxSize()
                )
            }
            // The spinner is declared after the images so it draws on top of them.
            ProgressDialog()
        }

        // ── Rec-light tip dialog ─────────────────────────────────────────────
        if (showLightingRec.value) {
            // Keyed on the state holder, so the same lambda instance is reused across
            // recompositions.
            val onDismiss = remember(showLightingRec) { { showLightingRec.value = false } }
            TryAgainDialog(onDismiss)
        }

        // ── Draw oval overlay ────────────────────────────────────────────────
        val hasDetectedFace = faceLiveness.isActive()
        // The first three detection states draw the guide in red
        val ovalColor       = if (detectionStatus.value.ordinal in 0..2) Color.Red else Color.Green

        // Bounds are reported on every draw, so the analyzer's oval follows the pulse animation in
        // canvas pixels.
        OvalOverlay(layoutViewModel, ovalColor, hasDetectedFace, OffsetPairAction(faceLiveness))

        // ── Scaffold overlay (top bar, status text) ──────────────────────────
        val onGloballyPositioned = remember(showCamera) { { showCamera.value = true } }
        ScaffoldOverlay(
            layoutViewModel,
            onNext,
            onHelp,
            detectionStatus.value,
            statusMsg.value,
            onGloballyPositioned
        )

        // ── Directional arrow overlay ────────────────────────────────────────
        if (detectionStatus.value == FaceDetectionMessage.LOOK_LEFT ||
            detectionStatus.value == FaceDetectionMessage.LOOK_RIGHT
        ) {
            // These strings must match the "right" check in PoseArrow.
            val direction = if (detectionStatus.value == FaceDetectionMessage.LOOK_LEFT) "left" else "right"
            PoseArrow(direction)
        }
    }
}

/**
 * Draws a pulsing oval face-guide overlay centered on the camera preview and
 * reports the oval's bounds.
 */
@Composable
fun OvalOverlay(
    layoutViewModel: LayoutViewModel,
    ovalColor: Color,
    hasDetectedFace: Boolean,
    onGloballyPositioned: (Offset, Offset) -> Unit
) {
    val ovalRelSize = remember { Animatable(initialValue = 0.65f) }
    if (hasDetectedFace) {
        // Keyed on the remembered Animatable, so the effect starts once each time hasDetectedFace
        // turns true, not on every recomposition. Each of the three iterations replays the
        // keyframes from the start value, 0.65 to 0.66 to 0.67, about 1200 ms in total, and the
        // oval ends at 0.67. A later restart begins from 0.67 and only dips to 0.66.
        LaunchedEffect(ovalRelSize) {
            ovalRelSize.animateTo(
                targetValue   = 0.67f,
                animationSpec = repeatable(
                    iterations = 3,
                    animation  = keyframes {
                        durationMillis = 400
                        0.66f at 200
                        0.67f at 400
                    }
                )
            )
        }
    }

    // For example, a 1080×2000 canvas with ovalWidth 0.8 and size 0.65 gives an oval 1300 high and
    // 561.6 wide. Its top-left is (259.2, 350) and its bottom-right is (820.8, 1650).
    Canvas(
        modifier            = Modifier.fillMaxSize(),
        onDraw              = {
            val canvasW    = size.width
            val canvasH    = size.height
            val ovalH      = canvasH * ovalRelSize.value
            val topY       = (canvasH - ovalH) / 2
            val ovalSize   = Size(canvasW * layoutViewModel.ovalWidth * ovalRelSize.value, ovalH)
            val topLeft    = Offset(x = (canvasW - canvasW * layoutViewModel.ovalWidth * ovalRelSize.value) / 2, y = topY)
            drawOval(ovalColor, topLeft, ovalSize, style = Stroke(3.dp.toPx()))
            onGloballyPositioned(topLeft, Offset(topLeft.x + ovalSize.width, topLeft.y + ovalSize.height))
        }
    )
}

/**
 * Renders the top app bar with a help action, and the status and debug text
 * in the transparent scaffold body.
 */
@Composable
fun ScaffoldOverlay(
    layoutViewModel: LayoutViewModel,
    onNext: FaceLivenessStepAction,
    onHelp: NavigateToFaceDetectionHelp,
    detectionStatus: FaceDetectionMessage,
    debugString: String,
    onGloballyPositioned: () -> Unit
) {
    Scaffold(
        modifier        = Modifier.fillMaxSize(),
        topBar          = {
            TopAppBar(
                windowInsets   = layoutViewModel.rawScaffold,
                elevation      = 0.dp,
                title          = {},
                actions        = {
                    IconButton(onClick = { onHelp() }) {
                        Icon(
                            imageVector        = Icons.Filled.HelpOutline,
                            contentDescription = "",
                            modifier           = Modifier.size(17.dp),
                            tint               = Color.White
                        )
                    }
                },
                backgroundColor = Color.Transparent,
                contentColor    = Color.White
            )
        },
        backgroundColor = Color.Transparent,
        content         = { padding ->
            Column(
                modifier            = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .onGloballyPositioned { onGloballyPositioned() },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This shows the raw enum name, not localized text.
                Text(text = detectionStatus.name, color = Color.White)
                Text(text = debugString, color = Color.White)
            }
        }
    )
}

/* ── Dialog helpers ────────────────────────────────────────────────────────── */

/** Dialog asking the user to improve the lighting and try again. */
@Composable
fun TryAgainDialog(onDismiss: () -> Unit) {
    // Tapping outside and pressing the button both run onDismiss, so either clears the low-light
    // flag.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton   = {
            TextButton(onClick = onDismiss) {
                Text("Try again")
            }
        },
        text            = {
            Text("To ensure your face is easy to detect, please turn on the room lights")
        }
    )
}

/** Full-screen spinner. */
@Composable
fun ProgressDialog() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/* ── Pose-direction arrow ───────────────────────────────────────────────────  */

/**
 * Displays a directional arrow centered on screen to guide the user toward
 * the required head-turn direction.
 *
 * @param direction `"right"` selects the right arrow, anything else the left one.
 */
@Composable
fun PoseArrow(direction: String?) {
    Column(
        modifier            = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Any value other than "right", including null, shows the left arrow.
        Icon(
            painter            = painterResource(
                if (direction == "right") R.drawable.ic_look_right else R.drawable.ic_look_left
            ),
            contentDescription = "Pose direction arrow",
            modifier           = Modifier.height(48.dp),
            tint               = Color.White
        )
    }
}
