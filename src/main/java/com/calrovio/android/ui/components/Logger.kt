/*
 * Debug-level logging under the same tag the rest of the SDK uses.
 */
package com.calrovio.android.ui.components

import android.util.Log

/** Debug log of the camera components. */
fun logger(message: String) {
    Log.d("CALROVIO_SDK", message)
}
