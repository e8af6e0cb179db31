/*
 * Draws the face-positioning frame: it dims everything outside an oval, strokes the oval's
 * outline, and then reports the oval's corners through onBoundsChanged. The oval's width is the
 * animatable's current value times the canvas width, and its height is 4/3 of that width. It is
 * centred horizontally on the canvas and vertically between two positions held in the
 * LayoutViewModel. Because animatable.value is read on every draw, each animation frame redraws
 * the oval at a new size and reports new bounds.
 */
package com.calrovio.android.ui.facedetection

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import com.calrovio.android.ui.theme.CalroVioColors
import com.calrovio.android.ui.utils.LayoutViewModel

class DrawFaceOvalCanvas(val animatable: Animatable<Float, AnimationVector1D>, val overlayState: LayoutViewModel, val ovalColor: Color, val onBoundsChanged: (Offset, Offset) -> Unit) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val scaleVal = animatable.value
        val canvasWidth = drawScope.size.width

        val ovalWidth = canvasWidth * scaleVal
        // With a 1000-wide canvas and a scale of 0.8, the oval is 800 wide and about 1066.7 tall,
        // and ovalLeft comes out at 100.
        val ovalHeight = ovalWidth * (4f / 3f)

        // The vertical centre sits midway between topBarBottom and statusCardTop, so 200 and 600
        // give 400.
        val verticalOffset = overlayState.topBarBottom.value + (overlayState.statusCardTop.value - overlayState.topBarBottom.value) / 2

        val ovalLeft = drawScope.size.center.x - ovalWidth / 2
        val ovalRight = ovalLeft + ovalWidth

        val ovalTop = verticalOffset - ovalHeight / 2
        val ovalBottom = ovalTop + ovalHeight

        val path = Path().apply {
            addOval(Rect(left = ovalLeft, top = ovalTop, right = ovalRight, bottom = ovalBottom))
        }

        // Dim everything outside the oval
        val cs = drawScope.drawContext.size
        drawScope.drawContext.canvas.save()
        // The Difference clip keeps the following rect outside the oval, so the oval's interior is
        // not dimmed. The restore must come before the stroke, or the inner half of the stroke
        // would be clipped away.
        drawScope.drawContext.transform.clipPath(path, ClipOp.Difference)
        drawScope.drawRect(
            color = CalroVioColors.overlay,
            topLeft = Offset.Zero,
            size = Size(drawScope.size.width, drawScope.size.height)
        )

        drawScope.drawContext.canvas.restore()
        drawScope.drawContext.size = cs

        val ovalStyle = Stroke(width = 16f)
        drawScope.drawOval(
            color = ovalColor,
            topLeft = Offset(ovalLeft, ovalTop),
            size = Size(ovalWidth, ovalHeight),
            style = ovalStyle
        )

        onBoundsChanged(Offset(ovalLeft, ovalTop), Offset(ovalRight, ovalBottom))
    }
}
