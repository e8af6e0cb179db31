/*
 * Writes each error string it is given to the Android error log under the CALROVIO_SDK tag.
 */
package com.calrovio.android.vision

import android.util.Log

internal object AnalysisErrorLogger : (String) -> Unit {
    override fun invoke(error: String) {
        Log.e("CALROVIO_SDK", error)
    }
}
