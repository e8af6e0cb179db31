/*
 * Holds a progress-bar index and draws PassportCaptureProgressBar for it when invoked.
 */
package com.calrovio.android.ui.passportcapture.components

import androidx.compose.runtime.Composable

class IndicatorUpdate(private val index: Int) {
    @Composable
    operator fun invoke() {
        PassportCaptureProgressBar(index)
    }
}
