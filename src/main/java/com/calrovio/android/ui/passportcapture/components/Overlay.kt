package com.calrovio.android.ui.passportcapture.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.clipRect
import com.calrovio.android.ui.passportcapture.OffsetChangeListener
import com.calrovio.android.ui.theme.CalroVioColors

/**
 * Dims the screen outside a card-shaped frame and draws corner brackets around that frame.
 *
 * @param height not used
 * @param borderColor color of the corner brackets
 * @param onGloballyPositioned called on every draw with the frame's top-left and bottom-right coordinates
 */
@Composable
fun Overlay(
    height: Int,
    borderColor: Color,
    onGloballyPositioned: OffsetChangeListener
) {
    Canvas(modifier = Modifier.fillMaxSize()) {
        // what % of the full width the overlay should occupy (0..1)
        val widthFrac = 0.95f          // adjust to make it narrower/wider

        // fixed passport aspect ratio: width : height = 0.7
        val aspectW = 0.7f
        val aspectH = 1f
        val aspectRatio  = aspectW / aspectH  // = 0.7

        // compute overlay size: width controlled by widthFrac, height follows ratio
        val overlayWidth  = size.width * widthFrac
        // Example: a 1080 px wide canvas gives a 1026 px wide frame and a 1026 / 0.7 ≈ 1466 px
        // tall one.
        val overlayHeight = overlayWidth / aspectRatio  // width × (1/0.7)

        // center on screen, then shift down by 100px
        val left   = center.x - overlayWidth  / 2f
        // The 100 shift is in raw pixels, not dp, so how far the frame moves on screen depends on
        // display density.
        val top    = center.y - overlayHeight / 2f + 100f   // 100 px downward shift
        val right  = left   + overlayWidth
        val bottom = top    + overlayHeight

        // overlay shadow, clipped by the hole path
        val holePath = Path().apply { addRect(Rect(left, top, right, bottom)) }
        // Difference clipping leaves the frame rectangle undimmed, so the camera shows through it.
        clipPath(path = holePath, clipOp = ClipOp.Difference) {
            // shadow overlay (full screen minus hole)
            drawRect(
                color = CalroVioColors.overlay,
                topLeft = Offset.Zero,
                size = Size(size.width, size.height)
            )
        }

        // corner brackets: a stroked frame with the middle of each side clipped away
        val cornerLength = 64f
        // The inset is half the 24 px stroke width, so the stroke's outer edge lands exactly on
        // the frame edge.
        val inset  = 12f
        // This removes the middle of the top and bottom sides, everything between the 64 px corner
        // arms.
        clipRect(
            left + cornerLength, top - cornerLength, right - cornerLength, bottom + cornerLength,
            clipOp = ClipOp.Difference
        ) {
            // This nested clip also removes the middle of the left and right sides, leaving only
            // the four corner brackets.
            clipRect(
                left - cornerLength, top + cornerLength, right + cornerLength, bottom - cornerLength,
                clipOp = ClipOp.Difference
            ) {
                drawRect(
                    color = borderColor,
                    topLeft = Offset(left + inset, top + inset),
                    size = Size(overlayWidth - 24f, overlayHeight - 24f),
                    style = Stroke(width = 24f)
                )
            }
        }

        // report the frame's corners to the caller
        onGloballyPositioned(Offset(left, top), Offset(right, bottom))
    }

}
