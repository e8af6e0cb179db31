package com.calrovio.android.vision

import android.util.Log

/**
 * Error callback that logs the message at error level under CALROVIO_SDK.
 */
internal object ErrorLogger: (String) -> Unit {
    override operator fun invoke(message: String) {
        Log.e("CALROVIO_SDK", message)
    }
}
