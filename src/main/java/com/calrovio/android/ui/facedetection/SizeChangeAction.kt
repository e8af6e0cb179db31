/*
 * Layout callback that converts a composable's measured pixel size into a float Size and gives it
 * to the detector through setViewSize.
 */
package com.calrovio.android.ui.facedetection

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.toSize
import com.calrovio.android.vision.ImageAnalyzer

class SizeChangeAction(val detector: ImageAnalyzer) : (LayoutCoordinates) -> Unit {
    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        detector.setViewSize(layoutCoordinates.size.toSize())
    }
}
