/*
 * Stores each reported resolution in height and width states, the values FrameAnalyzer reads when
 * scaling finger rects; height comes first in the constructor.
 */
package com.calrovio.android.ui.fingerprintdetection

import android.util.Size
import androidx.compose.runtime.MutableState

internal class ResolutionListener(
    private val heightState: MutableState<Int>,
    private val widthState: MutableState<Int>
) : (Size) -> Unit {
    override fun invoke(resolution: Size) {
        heightState.value = resolution.height
        widthState.value = resolution.width
    }
}
