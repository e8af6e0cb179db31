/*
 * Composable function object that carries the navigation confirm action and the detection handler
 * into FingersSelectionBody, so the finger selection screen can be passed around as plain content.
 */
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
     * changedFlags goes unused; each call composes FingersSelectionBody with the captured
     * arguments.
     */
    @Composable
    override fun invoke() {
        FingersSelectionBody(onConfirm, detectionHandler)
    }
}
