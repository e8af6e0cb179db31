/*
 * Shows a CameraX preview behind a camera permission check and connects it to frame analysis and
 * tap-to-focus through shared top-level state. Frames from the ImageAnalysis that
 * createImageAnalysis builds, and any passed to frameAnalyzer, go through analyzeFrame, which
 * records their size and then passes them on or closes them. focusAt takes metering points from
 * previewViewGlobal, so that must be set first. It is gated by focusAllowed, which it clears and
 * which FocusCallback or its own catch set again.
 */
package com.calrovio.android.ui.components

import android.content.res.Resources
import android.util.Log
import android.util.Size
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.LocalContext
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.common.util.concurrent.Futures
import com.calrovio.android.ui.utils.Permission
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

var camera: Camera? = null
/**
 * While null, focusAt throws inside its try and the catch reopens focusAllowed.
 */
var previewViewGlobal: PreviewView? = null
// Cleared while a focus request is running; set again by the focus callback
var focusAllowed: Boolean = true
/**
 * The frame analysis of the latest preview, which the camera feeds. Where no camera binds, runs and
 * tests hand it frames themselves.
 */
var frameAnalyzer: ((ImageProxy) -> Unit)? = null

/**
 * One thread, so frames from the ImageAnalysis are analyzed one at a time, in order.
 */
val analysisExecutor: ExecutorService = Executors.newSingleThreadExecutor()

/** Runs the focus callbacks; every focus request shares it. */
val focusExecutor: ExecutorService = Executors.newSingleThreadExecutor()

@Suppress("KDocUnresolvedReference")
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun CameraPreview(
    modifier: Modifier,
    aspectScale: Float = 1.0f,
    cameraSelector: CameraSelector = CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build(),
    enableAnalysis: Boolean = true,
    torchEnabled: Boolean = false,
    outputImageFormat: Int = ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888,
    size: Size = Size(1080, 1920),
    resolutionScale: Float = 1.0f,
    scaleType: PreviewView.ScaleType = PreviewView.ScaleType.FILL_CENTER,
    analyzer: ((ImageProxy) -> Unit)? = null,
    onPositioned: (LayoutCoordinates) -> Unit = {},
    onResolutionChanged: (Size) -> Unit = {}
) {
    val context = LocalContext.current

    @Suppress("SpellCheckingInspection")
    logger("checkbestframe camera preview resolution ${size.width} x ${size.height}")

    logger("_______________________screen dimension in Camera Preview screenHeight: $screenHeight screenWidth: $screenWidth")

    // Reassigned on each recomposition, so it wraps the analyzer of the latest composition.
    frameAnalyzer = { proxy -> analyzeFrame(analyzer, proxy) }

    Permission(
        "Camera access required for Examplo verification. Please grant the permission.",
        notGrantedContent = { CameraPermissionContent(context)() },
        content = {

            CameraPreviewContent(
                modifier,
                onPositioned,
                torchEnabled,
                context,
                scaleType,
                size,
                outputImageFormat,
                resolutionScale,
                analyzer,
                cameraSelector,
                onResolutionChanged,
            )()

        }

    )
}

/**
 * Computed once from the system display metrics, in pixels; later rotation does not update it.
 */
val screenHeight = Resources.getSystem().displayMetrics.heightPixels

val screenWidth = Resources.getSystem().displayMetrics.widthPixels


/**
 * Size of the last frame seen by analyzeFrame, 0 until the first one arrives.
 */
var analysisWidth = 0

var analysisHeight = 0


/**
 * With STRATEGY_KEEP_ONLY_LATEST, frames that arrive while the analyzer is busy are dropped for
 * the newest, and none is delivered until the current ImageProxy is closed, by analyzeFrame when
 * analyzer is null and otherwise by the analyzer.
 */
fun createImageAnalysis(
    outputImageFormat: Int,
    resolution: Size,
    analyzer: ((ImageProxy) -> Unit)?
): ImageAnalysis {
    val imageAnalysis = ImageAnalysis.Builder()
        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
        .setOutputImageFormat(outputImageFormat)
        .setTargetResolution(resolution)
        .build()
        .also {
            it.setAnalyzer(analysisExecutor) { proxy -> analyzeFrame(analyzer, proxy) }
        }

    return imageAnalysis

}

/**
 * x and y are in the preview view's coordinates; previewWidth and previewHeight only feed the log,
 * e.g. x = 540 in a 1080-wide preview logs 0.5.
 */
fun focusAt(
    camera: Camera, previewWidth: Int, previewHeight: Int, x: Float, y: Float,
    focusCallback: (Boolean) -> Unit
) {
    if(focusAllowed) {
        try {
            // Closed before any camera call so another tap cannot start an overlapping request.
            focusAllowed = false
            camera.let {

                // Drops any earlier focus/metering action before starting this one.
                it.cameraControl.cancelFocusAndMetering()

                val pointFactory = previewViewGlobal?.meteringPointFactory!!
                val autoFocusPoint = pointFactory.createPoint(x, y)
                logger(
                    "_---------------------------------------------------------------- focus point: ${x / previewWidth}, ${y / previewHeight}"
                )

                logger("_---------------------------------------------------------------- focus point x, y: $x, $y")

                logger("_---------------------------------------------------------------- focus preview width height: $previewWidth, $previewHeight")

                val action = FocusMeteringAction.Builder(autoFocusPoint)
                    .addPoint(autoFocusPoint)
                    .addPoint(autoFocusPoint)
                    .addPoint(autoFocusPoint)
                    .addPoint(autoFocusPoint)
                    .build()


                val future = it.cameraControl.startFocusAndMetering(action )

                // The callback runs on the one focus thread that all requests share.
                Futures.addCallback(
                    future,
                    FocusCallback(camera = it, callback = focusCallback),
                    focusExecutor
                )

            }
        } catch (e: Exception) {
            // Reached when setup throws before FocusCallback is attached, so the gate must reopen
            // here or later taps would be ignored.
            Log.e("EXAMPLO_SDK", "focus future exception: ${e.localizedMessage}")
            focusAllowed = true
        }

    }
}

/**
 * Records the frame size even when no analyzer is given, and then closes the frame itself.
 */
private fun analyzeFrame(analyzer: ((ImageProxy) -> Unit)?, imageProxy: ImageProxy) {
    // Read before the proxy is handed on, since the analyzer may close it.
    analysisWidth = imageProxy.width
    analysisHeight = imageProxy.height
    logger("focus future image proxy ${imageProxy.width} x ${imageProxy.height}")
    if (analyzer != null) {
        analyzer(imageProxy)
    } else {
        imageProxy.close()
    }
}
