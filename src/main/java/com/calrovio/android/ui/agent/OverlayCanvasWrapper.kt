/*
 * Forwards the state, colour, enabled flag and offset listener unchanged to OvalOverlay, in the
 * same order.
 */
package com.calrovio.android.ui.agent

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.calrovio.android.ui.utils.LayoutViewModel

@Composable
fun OverlayCanvasWrapper(
    state: LayoutViewModel,
    color: Color,
    enabled: Boolean,
    content: OffsetListener,
) {
    OvalOverlay(
        state,
        color,
        enabled,
        content
    )
}
