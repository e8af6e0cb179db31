// Stand-in for ML Kit barcode scanning (its native parts run on a device only): the called members
// only. The PDF417 decoding is ZXing's.
package com.google.mlkit.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BinaryBitmap
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.pdf417.PDF417Reader

object BarcodeScanning {
    @JvmStatic
    fun getClient(options: BarcodeScannerOptions) = BarcodeScanner()
}

class BarcodeScannerOptions private constructor() {
    class Builder {
        /**
         * The format is ignored here and process reads only PDF417, while ML Kit scans for the
         * formats it is given.
         */
        fun setBarcodeFormats(format: Int) = this
        fun build() = BarcodeScannerOptions()
    }
}

class BarcodeScanner internal constructor() {
    fun process(image: InputImage): Task<List<Barcode>> = Task.of {
        val bitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, image.pixels)))
        try {
            PDF417Reader().decodeMultiple(bitmap).map { result ->
                Barcode(result.text, result.rawBytes ?: result.text.toByteArray(Charsets.ISO_8859_1))
            }
        } catch (e: NotFoundException) {
            emptyList()
        }
    }

    /** This stand-in holds nothing native, so there is nothing to release. */
    fun close() {}
}
