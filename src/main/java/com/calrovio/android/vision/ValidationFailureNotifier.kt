/*
 * When invoked, it reports VALIDATION_ERROR to the result callback with the session's current scan
 * state.
 */
package com.calrovio.android.vision

import com.calrovio.android.ui.carddetection.DetectionStateUpdater

internal class ValidationFailureNotifier(
    private val onResult: DetectionStateUpdater,
    private val session: CardVisionProcessor
) : () -> Unit {
    override fun invoke() {
        onResult(session.scanState, ExtendedCaptureStep.VALIDATION_ERROR)
    }
}
