/*
 * Composable wrapper that draws OvalOverlay from the stored layout state, oval colour, visibility
 * flag and bounds callback. This bundles those arguments into one object that can be invoked
 * later.
 */
package com.calrovio.android.ui.facedetection

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import com.calrovio.android.ui.utils.LayoutViewModel

/**
 * changedFlags is kept but unused; only the other values reach OvalOverlay.
 */
class FaceOverlayContent(val overlayState: LayoutViewModel, val ovalColor: Color, val visible: Boolean, val onBoundsChanged: (Offset, Offset) -> Unit, val changedFlags: Int) {
    @Composable
    operator fun invoke() {
        OvalOverlay(overlayState, ovalColor, visible, onBoundsChanged)
    }
}
