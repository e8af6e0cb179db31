/*
 * Public variant of the same focus reaction: invoking it, or calling handleFocusChange directly,
 * schedules the handler's focus wait only when focused is true.
 */
package com.calrovio.android.ui.fingerprintdetection

import com.calrovio.android.vision.FingerprintDetectionHandler

class FocusCheckListener(private val handler: FingerprintDetectionHandler) : (Boolean) -> Unit {
    fun handleFocusChange(focused: Boolean) {
        if (focused) handler.scheduleFocusWait()
    }

    override fun invoke(focused: Boolean) {
        handleFocusChange(focused)
    }
}
