/*
 * Bounds callback that passes an oval's top-left and bottom-right corners to the detector through
 * setRegion.
 */
package com.calrovio.android.ui.facedetection

import androidx.compose.ui.geometry.Offset
import com.calrovio.android.vision.ImageAnalyzer

class OffsetPairAction(val detector: ImageAnalyzer) : (Offset, Offset) -> Unit {
    override fun invoke(topLeft: Offset, bottomRight: Offset) {
        detector.setRegion(topLeft, bottomRight)
    }
}
