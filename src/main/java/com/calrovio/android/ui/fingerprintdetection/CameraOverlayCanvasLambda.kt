/*
 * Draws an outlined oval inside each given rectangle onto a Compose canvas in the overlay colour,
 * clipped to the canvas bounds. Each rectangle is used as given, in the canvas's own pixel
 * coordinates.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipRect

internal class CameraOverlayCanvasLambda(
    private val cameraHeight: Int,
    private val cameraWidth: Int,
    private val color: Color,
    private val rectangles: List<Rect>
) : Function1<DrawScope, kotlin.Unit> {

    override fun invoke(
        drawScope: DrawScope
    ) {




        // The oval fits inside its rectangle. For example, Rect(10, 20, 110, 80) gives an oval
        // starting at (10, 20) that is 100 wide and 60 high. The 12-pixel stroke is centred on
        // that outline.
        val drawOval: (Rect) -> Unit = { rectangle ->

            val stroke = Stroke(
                width = 12f,
            )
            drawScope.drawOval(
                color,
                Offset(rectangle.left , rectangle.top),
                Size(rectangle.width, rectangle.height),
                style = stroke
            )


        }

        drawScope.run {

            val width = size.width
            val height = size.height
            // Left and top default to 0, so the clip covers the whole canvas and any part of an
            // oval beyond its edges is not drawn.
            clipRect(right = width, bottom = height) {
                for (rectangle in rectangles) {
                    drawOval(rectangle)
                }
            }
        }
    }
}
