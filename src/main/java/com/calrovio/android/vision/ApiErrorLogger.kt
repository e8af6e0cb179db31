package com.calrovio.android.vision

import android.util.Log

/**
 * Error callback for API calls; logs the message under CALROVIO_SDK.
 */
object ApiErrorLogger: (String) -> Unit {
    override fun invoke(message: String) {
        Log.e("CALROVIO_SDK", message)
    }
}
