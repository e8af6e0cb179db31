package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipRect
import com.calrovio.android.ui.theme.CalroVioColors
import com.calrovio.android.ui.utils.LayoutViewModel

class FingerprintOverlayDraw(
    val animatedRange: LayoutViewModel,
    val overlayColor: Long
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        // With statusCardTop 2000 and topBarBottom 200, rangeTop is 1100, height 1800, and the
        // window spans 200 to 2000. A span over 1920 is capped and centred.
        val rangeTop = (animatedRange.statusCardTop.value - animatedRange.topBarBottom.value) / 2f + animatedRange.topBarBottom.value
        val width = drawScope.size.width
        val height = minOf(1920f, animatedRange.statusCardTop.value - animatedRange.topBarBottom.value)
        val rangeBottom = rangeTop - (height / 2f)
        val rangeEnd = rangeBottom + height
        val corner = 64f

        // Dim everything outside the scan window
        drawScope.clipRect(0f, rangeBottom, width, rangeEnd, ClipOp.Difference) {
            // Everything outside the window is covered with 64% black, and the window stays clear.
            drawRect(color = CalroVioColors.overlay, topLeft = Offset.Zero, size = Size(drawScope.size.width, drawScope.size.height))
        }

        // Cut away the middle of each edge so only the corners of the frame are stroked
        drawScope.clipRect(corner, rangeBottom - corner, width - corner, rangeEnd + corner, ClipOp.Difference) {
            drawScope.clipRect(-corner, rangeBottom + corner, width + corner, rangeEnd - corner, ClipOp.Difference) {
                // overlayColor is read as a packed Compose Color value. The 24 px stroke is inset
                // by 12, so its outer edge lies on the window border.
                drawRect(
                    color = Color(overlayColor.toULong()),
                    topLeft = Offset(12f, rangeBottom + 12f),
                    size = Size(width - 24f, height - 24f),
                    style = Stroke(width = 24f)
                )
            }
        }
    }
}
