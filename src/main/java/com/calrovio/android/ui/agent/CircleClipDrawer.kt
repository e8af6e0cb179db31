/*
 * Dims the whole canvas except an oval, then strokes the oval's outline and reports its corners.
 * The oval's width follows the canvas width times progress, its height is 4:3 of that width, and
 * its vertical centre comes from the LayoutViewModel positions.
 */
package com.calrovio.android.ui.agent

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import com.calrovio.android.ui.theme.CalroVioColors
import com.calrovio.android.ui.utils.LayoutViewModel

/**
 * Custom DrawScope function that:
 * 1. Draws dimming over areas outside the oval
 * 2. Draws an outline around the oval and reports its bounds
 */
class CircleClipDrawer(
    private val progress: Animatable<Float, AnimationVector1D>,
    private val state: LayoutViewModel,
    private val color: Color,
    private val onBoundsChanged: OffsetListener,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) = with(drawScope) {
        // Width scales with the animation value, e.g. a 1000 px canvas at 0.8 gives 800.
        val width = size.width * progress.value
        // 800 wide gives about 1066.7 tall.
        val height = width * 1.3333334f

        val baseOffset = state.topBarBottom.value
        // The oval centre is the midpoint of state.topBarBottom and state.statusCardTop, e.g. 100
        // and 500 give 300.
        val animatedOffset = baseOffset + (state.statusCardTop.value - state.topBarBottom.value) / 2
        // The oval is always centred horizontally on the canvas.
        val left = size.center.x - (width / 2f)
        // With centre 300 and height 1066.7, top is about -233.3, so the oval may extend past the
        // canvas edges.
        val top = animatedOffset - (height / 2f)
        val right = left + width
        val bottom = top + height

        val oval = Path().apply {
            addOval(
                Rect(
                    left = left,
                    top = top,
                    right = right,
                    bottom = bottom,
                )
            )
        }
        val originalSize = this.size
        val canvas = drawContext.canvas
        // Saving first lets restore drop the clip before the outline is drawn.
        canvas.save()
        // Difference keeps only the area outside the oval, so the full-size rectangle dims
        // everything but the oval.
        drawContext.transform.clipPath(oval, ClipOp.Difference)
        drawRect(
            color = CalroVioColors.overlay,
            topLeft = Offset.Zero,
            size = Size(originalSize.width, originalSize.height)
        )
        canvas.restore()
        drawContext.size = originalSize
        // Compose centres the 16 px stroke on the oval's edge, so half of it would be cut away if
        // the clip were still active.
        drawOval(
            color = color,
            topLeft = Offset(left, top),
            size = Size(width, height),
            style = Stroke(width = 16f)
        )
        // The callback gets the top-left and bottom-right corners on every draw pass.
        onBoundsChanged(Offset(left, top), Offset(right, bottom))
    }
}
