// Stand-in for ML Kit's Barcode (see ../BarcodeScanning.kt).
package com.google.mlkit.vision.barcode.common

class Barcode(val displayValue: String?, val rawBytes: ByteArray?) {
    companion object {
        const val FORMAT_PDF417 = 2048
    }
}
