package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.Composable
import com.calrovio.android.ui.utils.LayoutViewModel

class FingerprintOverlayLambda(
    val animatedRange: LayoutViewModel,
    val overlayColor: Long,
    val changedFlags: Int
) : @Composable () -> Unit {
    /**
     * changedFlags goes unused; each call composes brackets with the captured arguments.
     */
    @Composable
    override fun invoke() {
        brackets(animatedRange, overlayColor)
    }
}
