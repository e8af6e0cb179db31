/*
 * Writes a card check error to the Android error log under the CALROVIO_SDK tag.
 */
package com.calrovio.android.vision

import android.util.Log

internal object CardCheckErrorLogger : (String) -> Unit {
    override fun invoke(error: String) {
        Log.e("CALROVIO_SDK", error)
    }
}
