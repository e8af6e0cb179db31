package com.calrovio.android.vision

import android.graphics.Bitmap
import com.google.mlkit.vision.barcode.common.Barcode
import com.calrovio.android.api.DocumentApi
import com.calrovio.android.ui.carddetection.DetectionStateUpdater

internal class BarcodeResultHandler(
    private val onResult: DetectionStateUpdater,
    private val session: CardVisionProcessor,
    private val frame: Bitmap
) : (Any?) -> Unit {

    override fun invoke(barcodes: Any?) {
        // The cast fails unless the result is a List.
        val barcodeList = barcodes as List<Barcode>
        // No barcode found reports BARCODE_ISSUE with the current scan state and uploads nothing.
        if (barcodeList.isEmpty()) {
            onResult(session.scanState, ExtendedCaptureStep.BARCODE_ISSUE)
        } else {
            for (barcode in barcodeList) {
                val bytes = barcode.rawBytes
                val hexString = if (bytes != null) ImageUtils.toHexString(bytes) else null
                val decoded = if (hexString != null) ImageUtils.decodePersianHex(hexString) else null
                // A barcode without raw bytes leaves documentImageUrl null. Each barcode in the
                // list repeats these steps and uploads the same frame; a failed upload lets a later
                // frame be taken again.
                session.documentImageUrl = decoded
                session.isCapturing = true
                session.backSideCaptured = true
                DocumentApi.uploadBackFrame(frame, BackFrameUploadCallback(session), { BackFrameUploadErrorLogger(it); session.backSideCaptured = false; session.isCapturing = false })
            }
        }
    }
}
