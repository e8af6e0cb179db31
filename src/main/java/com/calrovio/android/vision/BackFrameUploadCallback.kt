/*
 * Success callback of the back-frame upload: caps scanState progress and lets processFrame accept
 * frames again.
 */
package com.calrovio.android.vision

class BackFrameUploadCallback(
    private val scanner: CardVisionProcessor
) : () -> Unit {
    fun onBackFrameUploaded() {
        scanner.scanState.capProgress()
        scanner.isCapturing = false
    }

    override fun invoke() {
        onBackFrameUploaded()
    }
}
