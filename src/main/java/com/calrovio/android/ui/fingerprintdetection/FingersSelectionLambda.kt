@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class FingersSelectionLambda(
    val fingerOptions: List<String>,
    val onFingerChanged: (String) -> Unit,
    val changedFlags: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * Ignores the incoming changed value and passes the captured changedFlags with bit 1 set,
     * after updateChangedFlags.
     */
    override fun invoke(composer: Composer?, changed: Int) {
        FingersSelection(fingerOptions, onFingerChanged, composer, updateChangedFlags(changedFlags or 1))
    }
}
