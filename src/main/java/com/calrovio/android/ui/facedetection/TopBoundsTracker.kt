package com.calrovio.android.ui.facedetection

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import com.calrovio.android.ui.utils.LayoutViewModel

class TopBoundsTracker(val overlayState: LayoutViewModel, val onChanged: () -> Unit) : (LayoutCoordinates) -> Unit {
    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        val topCoordinate = layoutCoordinates.boundsInRoot().top
        // The root-relative top edge goes into statusCardTop. onChanged runs afterwards, so it
        // sees the new value.
        overlayState.statusCardTop.value = topCoordinate
        onChanged()
    }
}
