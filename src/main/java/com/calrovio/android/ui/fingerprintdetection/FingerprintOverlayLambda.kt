@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.calrovio.android.ui.utils.PermissionStateViewModel

class FingerprintOverlayLambda(
    val animatedRange: PermissionStateViewModel,
    val overlayColor: Long,
    val changedFlags: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * Ignores the incoming changed value and passes the captured changedFlags with bit 1 set to
     * brackets.
     */
    override fun invoke(composer: Composer?, changed: Int) {
        brackets(animatedRange, overlayColor, composer, updateChangedFlags(changedFlags or 1))
    }
}
