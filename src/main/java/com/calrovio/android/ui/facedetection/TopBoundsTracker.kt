package com.calrovio.android.ui.facedetection

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import com.calrovio.android.ui.utils.PermissionStateViewModel

class TopBoundsTracker(val overlayState: PermissionStateViewModel, val onChanged: () -> Unit) : (LayoutCoordinates) -> Unit {
    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        val topCoordinate = layoutCoordinates.boundsInRoot().top
        // The root-relative top edge goes into scale. onChanged runs afterwards, so it sees the
        // new value.
        overlayState.scale.value = topCoordinate
        onChanged()
    }
}
