/*
 * Logs under the SDK tag and ends the flow, with the message becoming the result's ERROR extra.
 */
package com.calrovio.android

import android.util.Log

/**
 * Gets the error of loading what the flow needs after the session exists, and ends the flow with
 * it.
 */
class SessionErrorHandler(private val activity: CalroVioLaunchActivity) : (String) -> Unit {
    override fun invoke(error: String) {
        Log.e("CALROVIO_SDK", error)
        activity.endFlow(error)
    }
}
