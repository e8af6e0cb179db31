/*
 * Applies an upload progress value to the session: it scales the value into the progress bar,
 * steps the UrduCNIC ROI position, marks the front side captured at 100 and clears isCapturing.
 */
package com.calrovio.android.vision

import com.calrovio.android.api.CalrovioSdk

internal class ScanProgressUpdater(
    private val session: CardVisionProcessor
) : (Any?) -> Unit {

    override fun invoke(progress: Any?) {
        val p = (progress as Int).toDouble()
        // With backFrameRequired set, a progress of 50 gives 20 + 30 = 50.
        session.scanState.progress = 20 + (p * if (CalrovioSdk.backFrameRequired) 0.6 else 0.8).toInt()
        if (session.cardType == "UrduCNIC") {
            // statusCode is read before it is incremented, so successive calls give 0, 1, -1 and
            // 1, and then 0.
            session.scanState.roiPosition = when (session.statusCode) {
                1 -> 1
                2 -> -1
                3 -> 1
                else -> 0
            }
        }
        session.statusCode += 1
        session.frontSideCaptured = progress >= 100
        if (session.frontSideCaptured) {
            session.scanState.enableFlash = false
            session.scanState.roiPosition = 0
            if (!CalrovioSdk.backFrameRequired) {
                session.scanState.progress = 95
            }
        }
        session.isCapturing = false
    }
}
