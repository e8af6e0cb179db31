/*
 * On a layout callback, logs two sizes through the handler's companion: a fixed 1080 by 1440 size
 * and one built from the top bar width and the display height.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.LayoutCoordinates
import com.calrovio.android.ui.utils.LayoutViewModel
import com.calrovio.android.vision.FingerprintDetectionHandler

internal class PreviewSizeListener(
    private val layoutState: LayoutViewModel,
    private val displayHeight: Double,
    private val handler: FingerprintDetectionHandler
) : (LayoutCoordinates) -> Unit {
    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        val size1 = Size(1080f, 1440f)
        val size2 = Size(layoutState.topBarWidth.value.toFloat(), displayHeight.toFloat())
        // The layout-derived size goes first and the fixed size second.
        FingerprintDetectionHandler.logSizes(size2, size1)
    }
}
