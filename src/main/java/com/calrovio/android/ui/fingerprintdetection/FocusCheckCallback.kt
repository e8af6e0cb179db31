/*
 * Reacts to a focus result by asking the handler to schedule its focus wait, but only when
 * focused; false does nothing.
 */
package com.calrovio.android.ui.fingerprintdetection

import com.calrovio.android.vision.FingerprintDetectionHandler

internal class FocusCheckCallback(private val handler: FingerprintDetectionHandler) : (Boolean) -> Unit {
    override fun invoke(isFocused: Boolean) {
        if (isFocused) {
            handler.scheduleFocusWait()
        }
    }
}
