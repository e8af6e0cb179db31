/*
 * Shows the TopBar with the 1-based position of document_capture in the SDK's step list. If that
 * step is missing, indexOf returns -1, so the bar gets 0.
 */
package com.calrovio.android.ui.passportcapture.components

import androidx.compose.runtime.Composable
import com.calrovio.android.api.CalrovioSdk

/**
 * Holds one shared preview lambda, assigned once in the static initializer when the class first
 * loads.
 */
object PassportCaptureComposables {
    val passportPreview: @Composable () -> Unit = { TopBar(CalrovioSdk.stepTypes.indexOf("document_capture") + 1) }
}
