/*
 * Callback that reports DONE with the face's tracking id as text, such as "trackingid: 3"; a null
 * id is shown as null.
 */
package com.calrovio.android.vision

import com.google.mlkit.vision.face.Face

internal class TrackingIdReporter(
    private val callback: (FaceDetectionMessage, String) -> Unit,
    private val face: Face
) : () -> Unit {
    override fun invoke() = reportTrackingId()

    private fun reportTrackingId() {
        callback.invoke(FaceDetectionMessage.DONE, "trackingid: ${face.trackingId}")
    }
}
