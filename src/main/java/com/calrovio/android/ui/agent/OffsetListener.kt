/*
 * Forwards a start and end Offset pair to the analyzer as its region, unchanged and in that order.
 */
package com.calrovio.android.ui.agent

import androidx.compose.ui.geometry.Offset
import com.calrovio.android.vision.AgentFaceAnalyzer

public class OffsetListener(private val analyzer: AgentFaceAnalyzer) : Function2<Offset, Offset, Unit> {
    public override fun invoke(start: Offset, end: Offset) {
        this.analyzer.setRegion(start, end)
    }
}
