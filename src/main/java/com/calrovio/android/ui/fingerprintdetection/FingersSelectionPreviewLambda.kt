package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.Composer

// Restart scope: recomposes the preview with the recorded change flags.
internal class FingersSelectionPreviewLambda(private val changed: Int) :
    Function2<Composer?, Int, kotlin.Unit> {

    /**
     * Both arguments are ignored; every call composes the preview directly.
     */
    override fun invoke(composableComposer: Composer?, i: Int) {
        FingerBoundingBoxesPreview()
    }
}
