// Stand-in for ML Kit's InputImage (ML Kit's native parts run on a device only; face detection is
// not served at all). It holds the frame's pixels upright, as the detectors in stubs/ read them.
package com.google.mlkit.vision.common

import android.graphics.Bitmap
import android.media.Image

class InputImage private constructor(val width: Int, val height: Int, val pixels: IntArray) {

    fun pixel(x: Int, y: Int) = pixels[y * width + x]

    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            // The pixels are turned here, so width and height are those of the upright image; ML
            // Kit's InputImage keeps the frame as given and holds the rotation apart.
            return InputImage(bitmap.width, bitmap.height, pixels).rotated(rotationDegrees)
        }

        /** A YUV_420_888 image, converted to RGB. */
        @JvmStatic
        fun fromMediaImage(image: Image, rotationDegrees: Int): InputImage {
            val (y, u, v) = image.planes
            val pixels = IntArray(image.width * image.height)
            for (row in 0 until image.height) for (col in 0 until image.width) {
                val luma = y.buffer.get(row * y.rowStride + col * y.pixelStride).toInt() and 0xFF
                val chroma = (row / 2) * u.rowStride + (col / 2) * u.pixelStride
                val cb = (u.buffer.get(chroma).toInt() and 0xFF) - 128
                val cr = (v.buffer.get((row / 2) * v.rowStride + (col / 2) * v.pixelStride).toInt() and 0xFF) - 128
                val r = (luma + 1.402 * cr).toInt().coerceIn(0, 255)
                val g = (luma - 0.344 * cb - 0.714 * cr).toInt().coerceIn(0, 255)
                val b = (luma + 1.772 * cb).toInt().coerceIn(0, 255)
                pixels[row * image.width + col] = (0xFF shl 24) or (r shl 16) or (g shl 8) or b
            }
            return InputImage(image.width, image.height, pixels).rotated(rotationDegrees)
        }
    }

    /** Turned clockwise by the given degrees, so the content stands upright. */
    private fun rotated(degrees: Int): InputImage {
        val turns = ((degrees / 90) % 4 + 4) % 4
        var image = this
        repeat(turns) {
            val w = image.height
            val h = image.width
            val out = IntArray(w * h)
            for (y in 0 until h) for (x in 0 until w) out[y * w + x] = image.pixel(y, image.height - 1 - x)
            image = InputImage(w, h, out)
        }
        return image
    }
}
