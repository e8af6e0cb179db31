/*
 * Writes a fallback error message to the Android error log under the CALROVIO_SDK tag.
 */
package com.calrovio.android.vision

import android.util.Log

internal object FallbackErrorLogger : (String) -> Unit {
    override fun invoke(error: String) {
        Log.e("CALROVIO_SDK", error)
    }
}
