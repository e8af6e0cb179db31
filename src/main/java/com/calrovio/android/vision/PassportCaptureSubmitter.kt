/*
 * Sends OCR JSON to DocumentApi.runOcr. Both its success callback and its error handler end in the
 * same DONE update. ID-to-selfie matching runs first when the SDK requires it.
 */
package com.calrovio.android.vision

import com.calrovio.android.api.DocumentApi
import com.calrovio.android.ui.passportcapture.DetectionStateUpdater

class PassportCaptureSubmitter(
    private val analyzer: CardFrameAnalyzer,
    private val updater: DetectionStateUpdater
) :
    (String) -> Unit {
    override fun invoke(json: String) {
        val completeAction = PassportCaptureCompleteAction(
            updater,
            analyzer
        )
        DocumentApi.runOcr(
            null, json,
            ConditionalApiCallAction(completeAction),
            ConditionalApiErrorHandler(completeAction)
        )
    }
}
