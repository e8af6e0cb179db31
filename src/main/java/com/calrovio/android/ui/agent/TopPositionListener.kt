package com.calrovio.android.ui.agent

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import com.calrovio.android.ui.utils.PermissionStateViewModel

class TopPositionListener(
    private val state: PermissionStateViewModel,
    private val onPositioned: () -> Unit
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // The top edge in root coordinates goes into state.scale, which sets the oval's vertical
        // centre.
        state.scale.value = coordinates.boundsInRoot().top
        // Runs after the store, so the callback sees the new value.
        onPositioned()
    }
}
