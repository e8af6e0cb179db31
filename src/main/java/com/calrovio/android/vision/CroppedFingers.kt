/*
 * Holds one optional bitmap per finger; each is null until assigned and can be replaced later.
 */
package com.calrovio.android.vision

import android.graphics.Bitmap

data class CroppedFingers(
    var index: Bitmap? = null,
    var middle: Bitmap? = null,
    var ring: Bitmap? = null,
    var pinky: Bitmap? = null,
    var thumb: Bitmap? = null,
)
