/*
 * Returns the scan to idle: scanning stops, the status falls back to ERROR_TOO_FEW_FINGERS, the
 * handler's capture request is cleared and the shared focusAllowed flag is set again. That status
 * is not one FrameAnalyzer skips, so frames are analysed again afterwards.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.MutableState
import com.calrovio.android.ui.components.focusAllowed
import com.calrovio.android.vision.FingerprintDetectionHandler
import com.calrovio.android.vision.FingerprintStatus

internal class ScanResetAction(
    private val handler: FingerprintDetectionHandler,
    private val isScanning: MutableState<Boolean>,
    private val status: MutableState<FingerprintStatus>
) : () -> Unit {
    override fun invoke() {
        isScanning.value = false
        status.value = FingerprintStatus.ERROR_TOO_FEW_FINGERS
        handler.captureRequested = false
        focusAllowed = true
    }
}
