/*
 * When invoked, passes FingerprintStatus.DONE with a null second argument to the given
 * FrameRectsUpdater.
 */
package com.calrovio.android.vision

import com.calrovio.android.ui.fingerprintdetection.FrameRectsUpdater

class FingerprintFinishAction(private val callback: FrameRectsUpdater) : () -> Unit {
    override fun invoke() {
        callback.invoke(FingerprintStatus.DONE, null)
    }
}
