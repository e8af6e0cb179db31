/*
 * Reports CaptureStep.DONE through the updater, reading analyzer.state at invoke time rather than
 * at construction.
 */
package com.calrovio.android.vision

import com.calrovio.android.ui.passportcapture.DetectionStateUpdater

class PassportCaptureCompleteAction(
    private val updater: DetectionStateUpdater,
    private val analyzer: CardFrameAnalyzer
) : () -> Unit {
    override fun invoke() {
        updater(analyzer.state, CaptureStep.DONE)
    }
}
