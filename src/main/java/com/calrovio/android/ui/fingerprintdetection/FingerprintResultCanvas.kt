/*
 * Draws a two-tone shape over its parent Box: the lower half is painted in the given colour, then
 * a primary-coloured curved shape is drawn across the middle.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import com.calrovio.android.ui.theme.CalroVioColors

@Composable
fun BoxScope.FingerprintResultCanvas(color: Color) {
    Canvas(modifier = Modifier.matchParentSize()) {
        drawRect(
            color = color,
            topLeft = Offset(0f, size.height / 2),
            size = Size(size.width, size.height / 2)
        )
        val path1 = Path().apply {
            moveTo(0f, size.height / 2f) // Starting point
            // The second control point is at twice the height, so the curve bows downward. With
            // height 200 and width 100 it runs from (0,100) to (100,100) and reaches y ≈ 230 at t
            // = 0.6, past the bottom edge.
            cubicTo(
                0f,
                size.height / 2f, // Control point 1
                size.width / 2f,
                size.height * 2f, // Control point 2
                size.width,
                size.height / 2f        // End point
            )
        }
        // The default fill style closes the open path back to its start, so the area between the
        // curve and the midline is filled.
        drawPath(path = path1, color = CalroVioColors.primary)
    }
}
