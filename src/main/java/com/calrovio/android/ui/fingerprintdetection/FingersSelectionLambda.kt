
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.Composable

class FingersSelectionLambda(
    val fingerOptions: List<String>,
    val onFingerChanged: (String) -> Unit,
    val changedFlags: Int
) : @Composable () -> Unit {
    /**
     * Ignores the incoming changed value and passes the captured changedFlags with bit 1 set,
     * after updateChangedFlags.
     */
    @Composable
    override fun invoke() {
        FingersSelection(fingerOptions, onFingerChanged)
    }
}
