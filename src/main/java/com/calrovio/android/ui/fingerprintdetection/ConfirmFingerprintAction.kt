/*
 * Confirms the chosen finger position by passing the selected key to the detection handler,
 * flagged true, before running onConfirm.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.MutableState
import com.calrovio.android.vision.FingerprintDetectionHandler

class ConfirmFingerprintAction(
    val detectionHandler: FingerprintDetectionHandler,
    val onConfirm: () -> Unit,
    val selectedFingerState: MutableState<*>
) : () -> Unit {
    override fun invoke() {
        // Throws when the state holds null or a value that is not a String.
        detectionHandler.setPositionCodeIndex(selectedFingerState.value as String, true)
        onConfirm()
    }
}
