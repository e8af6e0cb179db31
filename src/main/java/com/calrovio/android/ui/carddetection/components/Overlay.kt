/*
 * Draws the card-capture frame on a full-size canvas. Everything outside a card-shaped rectangle
 * is dimmed, and thick coloured strokes are drawn only at the rectangle's corners. The rectangle's
 * edges are then reported to the caller.
 */
package com.calrovio.android.ui.carddetection.components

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

@Composable
fun Overlay(yOffset: Int, backgroundColor: Color, onGloballyPositioned: (Offset, Offset) -> Unit) {
    Canvas(modifier = Modifier.fillMaxSize()) {
        val canvasWidth = size.width
        val canvasHeight = size.height

        // The frame spans 95% of the width, and its height follows the card ratio of 1.57. For
        // example, a 1000 px wide canvas gives a 950 × about 605 px frame.
        val rectWidth = canvasWidth * 0.95f
        val rectHeight = rectWidth / 1.57f

        val centerX = canvasWidth / 2
        val centerY = canvasHeight / 2

        val rectLeft = centerX - rectWidth / 2
        // A positive yOffset moves the frame up from the vertical centre by that many pixels.
        val rectTop = centerY - rectHeight / 2 - yOffset
        val rectRight = rectLeft + rectWidth
        val rectBottom = rectTop + rectHeight

        val clipPath = Path().apply { addRect(Rect(rectLeft, rectTop, rectRight, rectBottom)) }

        // Difference clipping excludes the frame's interior, so only the area around it is dimmed,
        // at 64% black.
        clipPath(clipPath, clipOp = ClipOp.Difference) {
            drawRect(color = Color.Black.copy(0.64f), topLeft = Offset.Zero, size = Size(canvasWidth, canvasHeight))
        }

        // Both difference clips together leave only the corners of the frame visible
        clipRect(
            left = rectLeft + 64f,
            top = rectTop - 64f,
            right = rectRight - 64f,
            bottom = rectBottom + 64f,
            clipOp = ClipOp.Difference
        ) {
            // The outer clip removes a band 64 px narrower than the frame on each side. This clip
            // removes a band 64 px shorter on top and bottom. Only four corner squares stay
            // drawable, each with 64 px arms along both edges.
            clipRect(
                left = rectLeft - 64f,
                top = rectTop + 64f,
                right = rectRight + 64f,
                bottom = rectBottom - 64f,
                clipOp = ClipOp.Difference
            ) {
                // A stroke is centred on its path, so insetting by half the 24 px width keeps the
                // whole stroke inside the frame.
                drawRect(
                    color = backgroundColor,
                    topLeft = Offset(rectLeft + 12f, rectTop + 12f),
                    size = Size(rectWidth - 24f, rectHeight - 24f),
                    style = Stroke(width = 24f)
                )
            }
        }

        // Called on every draw pass with the top-left and bottom-right corners in canvas pixels.
        onGloballyPositioned(Offset(rectLeft, rectTop), Offset(rectRight, rectBottom))
    }
}
