package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color

/**
 * Restart wrapper: each invocation redraws fingerBoundingBoxes with the captured arguments. The
 * change flags are not used.
 */
internal class CameraOverlayLambda(
    private val rectangles: List<Rect>,
    private val cameraHeight: Int,
    private val cameraWidth: Int,
    private val color: Color,
    private val modifier: Modifier,
    private val changed: Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        fingerBoundingBoxes(rectangles, cameraHeight, cameraWidth, color, modifier)
    }
}
