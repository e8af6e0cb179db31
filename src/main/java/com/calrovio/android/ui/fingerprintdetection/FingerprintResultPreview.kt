/*
 * Singleton composable value; what it shows comes wholly from TopBar called with no arguments.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.Composable

object FingerprintResultPreview : @Composable () -> Unit {
    /**
     * Always draws just TopBar.
     */
    @Composable
    override fun invoke() {
        TopBar()
    }
}
