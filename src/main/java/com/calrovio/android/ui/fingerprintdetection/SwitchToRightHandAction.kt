/*
 * Moves the scan over to the right hand: the status is reset, the handler's upload and capture
 * flags are cleared, its position code becomes "right_4", the label is rewritten, and a retry is
 * flagged while scanning stops.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.MutableState
import com.calrovio.android.ui.components.focusAllowed
import com.calrovio.android.vision.FingerprintDetectionHandler
import com.calrovio.android.vision.FingerprintStatus

internal class SwitchToRightHandAction(
    private val handler: FingerprintDetectionHandler,
    private val status: MutableState<FingerprintStatus>,
    private val isRetrying: MutableState<Boolean>,
    private val isScanning: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        status.value = FingerprintStatus.ERROR_TOO_FEW_FINGERS
        focusAllowed = true
        handler.uploadStarted = false
        handler.captureRequested = false
        // The setter, which is also asked to update its state variable, and the direct assignment
        // both use "right_4".
        handler.setPositionCodeIndex("right_4", updateStateVar = true)
        handler.positionCodeIndex = "right_4"
        // This mutates the label on the status object just assigned and replaces every "left", so
        // a label such as "left hand" becomes "right hand".
        status.value.positionLabel = status.value.positionLabel.replace("left", "right")
        isRetrying.value = true
        isScanning.value = false
    }
}
