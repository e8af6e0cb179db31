/*
 * Holds a finger capture frame, an image and an integer score for each finger, a retry count and a
 * completion flag. Images and scores start null, retries start at zero and status starts false.
 */
package com.calrovio.android

import android.graphics.Bitmap

data class Fingers(
    var fingersCaptureFrame: Bitmap? = null,
    var indexFingerImage: Bitmap? = null,
    var middleFingerImage: Bitmap? = null,
    var ringFingerImage : Bitmap? = null,
    var pinkyFingerImage: Bitmap? = null,
    var thumbImage: Bitmap? = null,
    var indexFingerScore: Int? = null,
    var middleFingerScore: Int? = null,
    var ringFingerScore: Int? = null,
    var pinkyFingerScore: Int? = null,
    var thumbScore: Int? = null,
    var retries: Int = 0,
    var status: Boolean = false
) {
    /**
     * Sets retries back to zero and leaves status unchanged.
     */
    fun resetRetries() {
        retries = 0
    }
    /**
     * Only sets status to true; nothing in this class sets it back to false.
     */
    fun markCompleted() {
        status = true
    }
}
