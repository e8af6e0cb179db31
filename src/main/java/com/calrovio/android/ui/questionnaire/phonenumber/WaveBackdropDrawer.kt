/*
 * Paints the backdrop into a DrawScope: the lower half is filled with color, then a wave in the
 * theme's primary color is painted over the middle.
 */
package com.calrovio.android.ui.questionnaire.phonenumber

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

import com.calrovio.android.ui.theme.CalroVioColors

/**
 * Draws the backdrop: a filled lower half and a wave curve across the middle.
 */
internal class WaveBackdropDrawer(val color: Color) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        with(scope)
        {
            drawRect(color, Offset(0f, size.height / 2f), Size(size.width, size.height / 2f))

            var path = Path()
            path.moveTo(0f, size.height / 2f)
            // The curve runs from mid-height on the left edge to mid-height on the right edge. The
            // control point at twice the height pulls it downward: with a height of 300, it dips
            // to about 350, below the bottom edge.
            path.cubicTo(0f, size.height / 2f, size.width / 2f, size.height * 2f, size.width, size.height / 2f)
            // Drawn after the rectangle, so the wave lies on top of it.
            drawPath(path, CalroVioColors.primary)
        }
    }
}
