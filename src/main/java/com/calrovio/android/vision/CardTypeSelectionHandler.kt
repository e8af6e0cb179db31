/*
 * Success callback of the front upload: records the returned card type, sets progress to 20,
 * enables flash if authenticity is required, flags card detection done, and resumes capture.
 */
package com.calrovio.android.vision

import com.calrovio.android.CalroVio
import com.calrovio.android.api.CalrovioSdk

class CardTypeSelectionHandler(
    private val scanner: CardVisionProcessor
) : (String) -> Unit {
    override fun invoke(type: String) {
        scanner.cardTypeSelected = true
        scanner.cardType = type
        scanner.scanState.progress = 20
        if (CalrovioSdk.authenticityRequired) {
            scanner.scanState.enableFlash = true
        }
        CalroVio.userData.selfieMatching.cardDetectionDone = true
        scanner.isCapturing = false
    }
}
