/*
 * Each time it is invoked, it reports the DONE step to the result callback with the session's scan
 * state.
 */
package com.calrovio.android.vision

import com.calrovio.android.ui.carddetection.DetectionStateUpdater

internal class ScanDoneNotifier(
    private val onResult: DetectionStateUpdater,
    private val session: CardVisionProcessor
) : () -> Unit {
    override fun invoke() {
        onResult(session.scanState, ExtendedCaptureStep.DONE)
    }
}
