/*
 * Hides the back-side prompt and records that the card was turned, so DetectionStateUpdater
 * resumes and later frames get cardTurned = true.
 */
package com.calrovio.android.ui.carddetection

class DismissPromptAction(private val state: CardDetectionViewModel) : () -> Unit {
    override fun invoke() {
        state.showBackside.value = false
        state.cardTurned.value = true
    }
}
