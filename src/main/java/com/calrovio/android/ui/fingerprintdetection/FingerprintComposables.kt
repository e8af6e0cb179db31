/*
 * Draws the fingerprint capture and results screens. fingerprintDetectionBody keeps the capture's
 * state in remembered Compose state: FrameAnalyzer writes the status, frame size and finger boxes
 * into it from the camera, and the overlays, dialogs and focus step read them back on each
 * recomposition. While the status is FINGERS_DETECTED, the first box is focused once, guarded by
 * isScanning, and the dialogs' actions receive that state and the status so they can start a scan
 * again. The results composables read the captured prints and scores straight from
 * CalroVio.fingersData.
 */
package com.calrovio.android.ui.fingerprintdetection

import android.graphics.Bitmap
import androidx.camera.core.ImageAnalysis
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrovio.android.CalroVio
import com.calrovio.android.FingerprintCaptureContinuation
import com.calrovio.android.FingerprintDetectionNavigation
import com.calrovio.android.NavigateToFaceDetectionHelp
import com.calrovio.android.R
import com.calrovio.android.ui.components.ActionButton
import com.calrovio.android.ui.components.CameraPreview
import com.calrovio.android.ui.components.camera
import com.calrovio.android.ui.components.focusAt
import com.calrovio.android.ui.theme.CalroVioColors
import com.calrovio.android.ui.utils.LayoutViewModel
import com.calrovio.android.vision.FingerprintDetectionHandler
import com.calrovio.android.vision.FingerprintStatus

/**
 * The fingerprint capture: the camera, the scan window, the fingers found, and the status. Once the
 * fingers are in place the camera focuses on them, then the handler captures and uploads them. A
 * bad scan asks to try again; "Left 4 and Right 4" and a whole hand ask for their second part.
 */
@Composable
internal fun fingerprintDetectionBody(
    viewportState: LayoutViewModel,
    handler: FingerprintDetectionHandler,
    onRetry: NavigateToFaceDetectionHelp,
    onClose: FingerprintDetectionNavigation,
) {
    // Starts at ERROR_TOO_FEW_FINGERS, so the overlay shows that status until FrameAnalyzer
    // reports another.
    val status = remember { mutableStateOf(FingerprintStatus.ERROR_TOO_FEW_FINGERS) }
    // Starts at 1080 by 1920 and is overwritten by ResolutionListener; any box drawn before then
    // is scaled against these numbers.
    val imageWidth = remember { mutableStateOf(1080) }
    val imageHeight = remember { mutableStateOf(1920) }
    // List(4) calls remember four times in the same order on every composition, so each finger
    // keeps its own state; the count must stay fixed or the remembered slots shift.
    val fingers = List(4) { remember { mutableStateOf(Rect.Zero) } }
    val thumb = remember { mutableStateOf(Rect.Zero) }
    // Set when focusing starts, so the LaunchedEffect below is entered once per detection;
    // ScanResetAction and SwitchToRightHandAction receive it.
    val isScanning = remember { mutableStateOf(false) }
    val isRetrying = remember { mutableStateOf(false) }
    // Handed, together with status, to UploadingStateUpdater for the overlay.
    val isNotUploading = remember { mutableStateOf(true) }
    Box(Modifier.fillMaxSize()) {
        // The preview is composed only until the status reaches DONE.
        if (status.value != FingerprintStatus.DONE) {
            CameraPreview(
                modifier = Modifier.fillMaxSize(),
                torchEnabled = true,
                outputImageFormat = ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888,
                analyzer = remember(handler) {
                    FrameAnalyzer(handler, status, imageWidth, imageHeight, fingers[0], fingers[1], fingers[2], fingers[3], thumb)
                },
                onResolutionChanged = ResolutionListener(imageHeight, imageWidth),
            )
        }
        // Drawn over the preview in every status, including DONE.
        FingerprintOverlayLambda(viewportState, CalroVioColors.green.value.toLong(), 0)()
        if (status.value == FingerprintStatus.FINGERS_DETECTED) {
            // A positionType of 3 or more draws only the thumb box; a lower one draws the four
            // finger boxes.
            val boxes = if (handler.positionType >= 3) listOf(thumb.value) else fingers.map { it.value }
            CameraOverlayLambda(boxes, imageHeight.value, imageWidth.value, Color.Green, Modifier.fillMaxSize(), 0)()
            // Without this check, every recomposition while FINGERS_DETECTED would add the effect
            // again; LaunchedEffect(Unit) only keeps the effect from restarting while it stays
            // composed.
            if (!isScanning.value) {
                LaunchedEffect(Unit) {
                    isScanning.value = true
                    // boxes holds either the one thumb box or the four finger boxes, so it is
                    // never empty and first() cannot throw.
                    val box = boxes.first()
                    // focusAt gets the frame size and the box centre in frame pixels; for example,
                    // a box spanning 100 to 300 across and 100 to 200 down is focused at 200, 150.
                    // When camera is null, the handler waits through scheduleFocusWait instead.
                    camera?.let { focusAt(it, imageWidth.value, imageHeight.value, box.center.x, box.center.y, FocusCheckCallback(handler)) }
                        ?: handler.scheduleFocusWait()
                }
            }
        }
        // The overlay is drawn in every status, so close and retry stay reachable throughout.
        ScaffoldOverlay(viewportState, onClose, onRetry, status.value, UploadingStateUpdater(status, isNotUploading))
        if (status.value == FingerprintStatus.ERROR_BAD_SCAN) {
            // The dialog stays composed for as long as status stays ERROR_BAD_SCAN.
            TryAgainDialog(ScanResetAction(handler, isScanning, status))
        }
        // status is Compose state, so a change to DONE makes this condition be read again.
        if (status.value == FingerprintStatus.DONE && handler.ready && !isRetrying.value) {
            ScanThumbDialog("Now scan your four right hand fingers", SwitchToRightHandAction(handler, status, isRetrying, isScanning))
        }
        // The thumb prompt depends on the position code's "all_" prefix, not on positionType.
        if (status.value == FingerprintStatus.DONE && handler.positionCodeIndex.startsWith("all_")) {
            ScanThumbDialog("Now scan your thumb", FingerSelectionClickLambda(handler, status, isScanning))
        }
    }
}

/** The scan window: the screen dimmed around it and its corners drawn. */
@Composable
internal fun brackets(animatedRange: LayoutViewModel, overlayColor: Long) {
    // The draw object is built on each composition with the current animatedRange and color.
    Canvas(Modifier.fillMaxSize(), onDraw = FingerprintOverlayDraw(animatedRange, overlayColor))
}

/** An oval around each finger found. */
@Composable
internal fun fingerBoundingBoxes(rectangles: List<Rect>, cameraHeight: Int, cameraWidth: Int, color: Color, modifier: Modifier) {
    // cameraHeight and cameraWidth let the draw code scale the frame's boxes to the canvas.
    Canvas(modifier, onDraw = CameraOverlayCanvasLambda(cameraHeight, cameraWidth, color, rectangles))
}

@Composable
internal fun FingerBoundingBoxesPreview() {
    // A single 200 by 100 box on a 1080-wide, 1920-tall frame, so the drawing can be checked
    // without a camera.
    fingerBoundingBoxes(listOf(Rect(100f, 100f, 300f, 200f)), 1920, 1080, Color.Green, Modifier.fillMaxSize())
}

/** The analysis frame's box in the preview's pixels, kept inside the image. */
internal fun scaleRect(rect: Rect, scaleX: Float, scaleY: Float, imageHeight: Int) =
    Rect(rect.left * scaleX, rect.top * scaleY, rect.right * scaleX, minOf(rect.bottom * scaleY, imageHeight.toFloat()))

@Composable
internal fun CalroVioSurface(content: @Composable () -> Unit) {
    // Takes the current theme's background color.
    Surface(color = MaterialTheme.colors.background, content = content)
}

@Composable
internal fun Backdrop(modifier: Modifier, backdropColor: Color, content: @Composable () -> Unit) {
    // The canvas comes first, so it draws behind the column; the 24dp padding applies only to the
    // content.
    Box(modifier) {
        FingerprintResultCanvas(backdropColor)
        Column(Modifier.padding(24.dp)) { content() }
    }
}

/** The results' header: the captured fingers are done. */
@Composable
internal fun StatusHeader() {
    Column(
        Modifier.fillMaxWidth().background(CalroVioColors.primary).padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        completionTick()
        Text("Fingerprints captured", color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.h5)
    }
}

@Composable
internal fun completionTick() {
    // Tinted green whatever colors the drawable has.
    Icon(painterResource(R.drawable.ic_completion_tick), "Completion icon", Modifier.size(48.dp), tint = CalroVioColors.green)
}

/** The four fingers' prints and scores. */
@Composable
internal fun handScans() {
    // Reads whatever fingersData holds when this composes; a finger that was not captured has no
    // image and shows only its label.
    val fingers = CalroVio.fingersData
    Row(horizontalArrangement = Arrangement.SpaceEvenly, modifier = Modifier.fillMaxWidth()) {
        // Each entry pairs a label with its image and score; the list order is the on-screen
        // order, index finger first.
        listOf(
            "Index" to (fingers.indexFingerImage to fingers.indexFingerScore),
            "Middle" to (fingers.middleFingerImage to fingers.middleFingerScore),
            "Ring" to (fingers.ringFingerImage to fingers.ringFingerScore),
            "Little" to (fingers.pinkyFingerImage to fingers.pinkyFingerScore),
        ).forEach { (name, scan) -> FingerScan(name, scan.first, scan.second) }
    }
}

/** The thumb's print and score. */
@Composable
internal fun thumbScans() {
    // Reads the thumb's image and score from the same fingersData as the four fingers.
    FingerScan("Thumb", CalroVio.fingersData.thumbImage, CalroVio.fingersData.thumbScore)
}

@Composable
private fun FingerScan(name: String, print: Bitmap?, score: Int?) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // With no print, only the label is drawn.
        print?.let { Fingerprint(Modifier.size(64.dp, 96.dp), it) }
        // A null score shows as a dash: a score of 42 reads "Index 42", and no score reads "Index
        // -".
        Text("$name ${score ?: "-"}", textAlign = TextAlign.Center)
    }
}

@Composable
internal fun Fingerprint(modifier: Modifier, bitmap: Bitmap) {
    Image(bitmap.asImageBitmap(), "Fingerprint", modifier)
}

/** A finger choice in the menu. */
internal fun FingerOptionText(item: String): @Composable RowScope.() -> Unit = { Text(item, fontSize = 24.sp) }

/** The secondary button at the bottom of the results. */
@Composable
internal fun BottomButtonSec(callback: FingerprintCaptureContinuation) {
    // Labelled "Continue" with no icon; the click goes straight to the continuation, which opens
    // the next step or ends the flow.
    ActionButton(label = "Continue", icon = null, containerColor = CalroVioColors.darkBlue, onClick = callback)
}

/** The results' top bar: the client's logo. */
@Composable
internal fun TopBar() {
    // Full width, 64dp tall, on the primary color, with the logo centred.
    Box(Modifier.fillMaxWidth().height(64.dp).background(CalroVioColors.primary), contentAlignment = Alignment.Center) {
        FingerprintBitmapImage()
    }
}
