/*
 * Feeds each camera frame to the handler's analysis and turns the result into Compose state: the
 * scan status, and on-screen rectangles for the detected fingers. imageWidth and imageHeight must
 * already hold the current resolution, since every rect is scaled from the analysis size to it.
 * Four fingers fill rect0 to rect3 in order, one finger fills singleRect, and any other count or a
 * null list leaves all rects unchanged.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.camera.core.ImageProxy
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import com.calrovio.android.ui.components.analysisHeight
import com.calrovio.android.ui.components.analysisWidth
import com.calrovio.android.vision.FingerprintDetectionHandler
import com.calrovio.android.vision.FingerprintStatus

internal class FrameAnalyzer(
    private val handler: FingerprintDetectionHandler,
    private val status: MutableState<FingerprintStatus>,
    private val imageWidth: MutableState<Int>,
    private val imageHeight: MutableState<Int>,
    private val rect0: MutableState<Rect>,
    private val rect1: MutableState<Rect>,
    private val rect2: MutableState<Rect>,
    private val rect3: MutableState<Rect>,
    private val singleRect: MutableState<Rect>
) : (ImageProxy) -> Unit {
    override fun invoke(imageProxy: ImageProxy) {
        // Frames are no longer analysed once the scan has finished or a frame has been picked
        if (status.value == FingerprintStatus.DONE
            || status.value == FingerprintStatus.UPLOADING_FRAME
            || status.value == FingerprintStatus.ERROR_BAD_SCAN
            || status.value == FingerprintStatus.BEST_FRAME_CHOSEN
        ) {
            // Skipped frames never reach the handler, so they must be closed here; CameraX
            // delivers no further frames to an analyzer while an ImageProxy stays open.
            imageProxy.close()
            return
        }
        // The status is stored on every callback, even when no finger list comes back.
        handler.analyzeImage(imageProxy) { fingerprintStatus, fingers ->
            status.value = fingerprintStatus
            if (fingers != null) {
                if (fingers.size == 4) {
                    // Converting the analysis size to Float prevents integer division: a width of
                    // 1440 over an analysisWidth of 480 gives 3.0, and 1000 over 480 gives about
                    // 2.08 rather than 2.
                    rect0.value = scaleRect(
                        fingers[0],
                        imageWidth.value / analysisWidth.toFloat(),
                        imageHeight.value / analysisHeight.toFloat(),
                        imageHeight.value
                    )
                    rect1.value = scaleRect(
                        fingers[1],
                        imageWidth.value / analysisWidth.toFloat(),
                        imageHeight.value / analysisHeight.toFloat(),
                        imageHeight.value
                    )
                    rect2.value = scaleRect(
                        fingers[2],
                        imageWidth.value / analysisWidth.toFloat(),
                        imageHeight.value / analysisHeight.toFloat(),
                        imageHeight.value
                    )
                    rect3.value = scaleRect(
                        fingers[3],
                        imageWidth.value / analysisWidth.toFloat(),
                        imageHeight.value / analysisHeight.toFloat(),
                        imageHeight.value
                    )
                } else if (fingers.size == 1) {
                    // A single finger only updates singleRect, so rect0 to rect3 keep their last
                    // four-finger positions.
                    singleRect.value = scaleRect(
                        fingers[0],
                        imageWidth.value / analysisWidth.toFloat(),
                        imageHeight.value / analysisHeight.toFloat(),
                        imageHeight.value
                    )
                }
            }
        }
    }
}
