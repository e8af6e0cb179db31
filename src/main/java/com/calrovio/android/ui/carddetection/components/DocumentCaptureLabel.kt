/*
 * Shows a TopBar for the document capture step's place in the SDK step list.
 */
package com.calrovio.android.ui.carddetection.components

import androidx.compose.runtime.Composable
import com.calrovio.android.api.CalrovioSdk

object DocumentCaptureLabel {
    val stepType = "document_capture"

    @Composable
    operator fun invoke() {
        val stepConfigs = CalrovioSdk.stepConfigs

        // One-based position; if the step is absent, indexOf returns -1 and this becomes 0.
        val currentStepIndex = CalrovioSdk.stepTypes.indexOf(stepType) + 1

        TopBar(currentStepIndex)
    }
}
