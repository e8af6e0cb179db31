/*
 * Runs when the overlay reports its position. It first pushes the view model's current ROI offset
 * to the analyzer, then passes the view model a point built from both offsets, each divided by
 * density.
 */
package com.calrovio.android.ui.carddetection

import androidx.compose.ui.geometry.Offset
import com.calrovio.android.vision.CardVisionProcessor

class OverlayPositionListener(
    private val density: Float,
    private val analyzer: CardVisionProcessor,
    private val state: CardDetectionViewModel
) :
    (Offset, Offset) -> Unit {

    private fun onOverlayPositioned(
        positionInWindow: Offset,
        parentCoordinates: Offset
    ) {
        analyzer.setRoiOffset(state.currentRoiOffset())
        // x comes from the parent offset and y from the window offset; with density 2, parent x
        // 640 and window y 300, the point is (100, 105).
        state.onTap(
            Offset(
                (parentCoordinates.x / density) - 220,
                (positionInWindow.y / density) - 45
            )
        )
    }

    /**
     * The argument order matters: first is the position in the window and second is the parent's.
     */
    override fun invoke(first: Offset, second: Offset) {
        onOverlayPositioned(first, second)
    }
}
