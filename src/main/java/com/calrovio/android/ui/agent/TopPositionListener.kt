package com.calrovio.android.ui.agent

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import com.calrovio.android.ui.utils.LayoutViewModel

class TopPositionListener(
    private val state: LayoutViewModel,
    private val onPositioned: () -> Unit
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // The top edge in root coordinates goes into state.statusCardTop, which sets the oval's
        // vertical centre.
        state.statusCardTop.value = coordinates.boundsInRoot().top
        // Runs after the store, so the callback sees the new value.
        onPositioned()
    }
}
