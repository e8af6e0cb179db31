@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.calrovio.android.vision.FingerprintDetectionHandler

class FingerprintScreenLambda(
    val onConfirm: () -> Unit,
    val detectionHandler: FingerprintDetectionHandler,
    val changedFlags: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * Ignores the incoming changed value and passes the captured changedFlags with bit 1 set to
     * FingersSelectionBody.
     */
    override fun invoke(composer: Composer?, changed: Int) {
        FingersSelectionBody(onConfirm, detectionHandler, composer, updateChangedFlags(changedFlags or 1))
    }
}
