package com.calrovio.android.vision

import android.util.Log

/**
 * Upload error callback; logs under CALROVIO_SDK with an upload prefix added.
 */
internal object UploadErrorLogger: (String) -> Unit {
    override fun invoke(message: String) {
        logUploadError(message)
    }

    private fun logUploadError(message: String) {
        Log.e("CALROVIO_SDK", "Error while uploading image $message")
    }
}
