package com.calrovio.android.vision

import android.util.Log

/**
 * Failure callback for ID-to-selfie matching; logs under CALROVIO_SDK.
 */
object ApiFailureLogger: (String) -> Unit {
    override fun invoke(message: String) {
        Log.e("CALROVIO_SDK", message)
    }
}
