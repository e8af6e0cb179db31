package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.Composable

// Restart scope: recomposes the preview with the recorded change flags.
internal class FingersSelectionPreviewLambda(private val changed: Int) : @Composable () -> Unit {

    /**
     * changed is ignored; every call composes the preview directly.
     */
    @Composable
    override fun invoke() {
        FingerBoundingBoxesPreview()
    }
}
