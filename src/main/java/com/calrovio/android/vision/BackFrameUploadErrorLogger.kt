package com.calrovio.android.vision

import android.util.Log

/**
 * Error callback for back-frame uploads; writes the message under the CALROVIO_SDK tag.
 */
object BackFrameUploadErrorLogger : (String) -> Unit {
    fun logUploadError(message: String) {
        Log.e("CALROVIO_SDK", message)
    }

    override fun invoke(message: String) {
        logUploadError(message)
    }
}
