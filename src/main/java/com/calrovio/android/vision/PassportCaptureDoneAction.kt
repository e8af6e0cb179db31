/*
 * Same as PassportCaptureCompleteAction: sends analyzer.state with CaptureStep.DONE, read when
 * invoked.
 */
package com.calrovio.android.vision

import com.calrovio.android.ui.passportcapture.DetectionStateUpdater

class PassportCaptureDoneAction(
    private val updater: DetectionStateUpdater,
    private val analyzer: CardFrameAnalyzer
) :
    () -> Unit {
    override fun invoke() {
        updater(analyzer.state, CaptureStep.DONE)
    }
}
