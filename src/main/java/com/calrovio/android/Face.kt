/*
 * Holds face images, the pose challenge text, and liveness and matching flags, with the same
 * fields as Agent.
 */
package com.calrovio.android

import android.graphics.Bitmap

data class Face(
    var faceImage: Bitmap? = null,
    var poseFaceImage : Bitmap? = null,
    var poseChallenge : String? = null,
    var faceLivenessStatus: Boolean = false,
    val id_to_selfie_matching: Boolean = false
)
