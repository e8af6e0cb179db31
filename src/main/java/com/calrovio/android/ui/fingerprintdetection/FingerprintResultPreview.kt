package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.Composable

object FingerprintResultPreview : @Composable () -> Unit {
    /**
     * Always draws just TopBar with changed flags 0; changed is ignored.
     */
    @Composable
    override fun invoke() {
        TopBar()
    }
}
