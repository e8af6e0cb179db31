package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.Composable

class FingersSelectionLambda(
    val fingerOptions: List<String>,
    val onFingerChanged: (String) -> Unit,
    val changedFlags: Int
) : @Composable () -> Unit {
    /**
     * changedFlags goes unused; each call composes FingersSelection with the captured arguments.
     */
    @Composable
    override fun invoke() {
        FingersSelection(fingerOptions, onFingerChanged)
    }
}
