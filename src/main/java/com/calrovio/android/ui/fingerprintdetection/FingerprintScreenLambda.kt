
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.Composable
import com.calrovio.android.FingerprintDetectionNavAction
import com.calrovio.android.vision.FingerprintDetectionHandler

class FingerprintScreenLambda(
    val onConfirm: FingerprintDetectionNavAction,
    val detectionHandler: FingerprintDetectionHandler,
    val changedFlags: Int
) : @Composable () -> Unit {
    /**
     * Ignores the incoming changed value and passes the captured changedFlags with bit 1 set to
     * FingersSelectionBody.
     */
    @Composable
    override fun invoke() {
        FingersSelectionBody(onConfirm, detectionHandler)
    }
}
