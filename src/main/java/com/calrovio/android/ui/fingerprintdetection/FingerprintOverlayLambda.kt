
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.Composable
import com.calrovio.android.ui.utils.PermissionStateViewModel

class FingerprintOverlayLambda(
    val animatedRange: PermissionStateViewModel,
    val overlayColor: Long,
    val changedFlags: Int
) : @Composable () -> Unit {
    /**
     * Ignores the incoming changed value and passes the captured changedFlags with bit 1 set to
     * brackets.
     */
    @Composable
    override fun invoke() {
        brackets(animatedRange, overlayColor)
    }
}
