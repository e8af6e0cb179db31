/*
 * Logs the message at error level under the SDK's tag, then hands it on as the result's ERROR
 * extra.
 */
package com.calrovio.android

import android.util.Log

/**
 * Gets the error of the client logo or of the session creation, and ends the flow with it.
 */
class ErrorLogHandler(private val activity: CalroVioLaunchActivity) : (String) -> Unit {
    override fun invoke(error: String) {
        Log.e("CALROVIO_SDK", error)
        activity.endFlow(error)
    }
}
