package com.calrovio.android.vision

import android.util.Log

/**
 * Upload error callback that logs the message unchanged under CALROVIO_SDK.
 */
object SdkErrorLogger : (String) -> Unit {
    override fun invoke(message: String) {
        Log.e("CALROVIO_SDK", message)
    }
}
