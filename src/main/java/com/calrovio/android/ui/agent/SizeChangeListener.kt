/*
 * Converts the integer pixel size from the layout coordinates into a float Size and passes it to
 * the analyzer as its view size.
 */
package com.calrovio.android.ui.agent

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.toSize
import com.calrovio.android.vision.AgentFaceAnalyzer

public class SizeChangeListener(private val analyzer: AgentFaceAnalyzer) : Function1<LayoutCoordinates, Unit> {
    public override fun invoke(layoutCoordinates: LayoutCoordinates) {
        this.analyzer.setViewSize(layoutCoordinates.size.toSize())
    }
}
