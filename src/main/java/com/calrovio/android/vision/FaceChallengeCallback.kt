/*
 * Maps a challenge outcome to a VerificationMessage tagged with the face's tracking id. tryAgain
 * takes precedence and gives TRY_AGAIN, done gives DONE, and FAILED is sent when both are false.
 */
package com.calrovio.android.vision

import com.google.mlkit.vision.face.Face

class FaceChallengeCallback(
    private val callback: (message: VerificationMessage, trackingId: String) -> Unit,
    private val face: Face
) : (Boolean, Boolean) -> Unit {
    override fun invoke(tryAgain: Boolean, done: Boolean) {
        if (tryAgain) {
            callback(
                VerificationMessage.TRY_AGAIN,
                "trackingid: ${face.trackingId}"
            )
        } else if (done) {
            callback(
                VerificationMessage.DONE,
                "trackingid: ${face.trackingId}"
            )
        } else {
            callback(
                VerificationMessage.FAILED,
                "trackingid: ${face.trackingId}"
            )
        }
    }
}
