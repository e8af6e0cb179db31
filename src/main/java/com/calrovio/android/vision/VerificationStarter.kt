/*
 * Sends the user data JSON to OCR. The lambda given to UserDataCheckAction reports DONE with the
 * session's state. The error path asks for ID-to-selfie matching when that is required and both
 * card detection and face liveness are done; otherwise it reports VALIDATION_ERROR with a new
 * ProgressTracker.
 */
package com.calrovio.android.vision

import com.calrovio.android.CalroVio
import com.calrovio.android.api.DocumentApi
import com.calrovio.android.api.CalrovioSdk
import com.calrovio.android.ui.carddetection.DetectionStateUpdater

class VerificationStarter(
    private val session: CardVisionProcessor,
    private val onResult: DetectionStateUpdater
) : (String) -> Unit {

    override fun invoke(userDataJson: String) {
        DocumentApi.runOcr(
            null, userDataJson, UserDataCheckAction(
                { onResult(session.scanState, ExtendedCaptureStep.DONE) }),
            {
                // All three flags must be true; matching errors go only to CardCheckErrorLogger.
                if (CalrovioSdk.idToSelfieMatchingRequired && CalroVio.userData.selfieMatching.cardDetectionDone && CalroVio.userData.selfieMatching.faceLivenessDone) {
                    DocumentApi.matchIdToSelfie(
                        PassThroughAction { onResult(ProgressTracker(), ExtendedCaptureStep.VALIDATION_ERROR) },
                        CardCheckErrorLogger
                    )
                } else {
                    onResult(ProgressTracker(), ExtendedCaptureStep.VALIDATION_ERROR)
                }
            })
    }
}
