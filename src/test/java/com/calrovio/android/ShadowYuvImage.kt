/*
 * Robolectric shadow for YuvImage.compressToJpeg. It turns the NV21 bytes inside the crop
 * rectangle into ARGB pixels, one nv21Argb call per pixel, builds a Bitmap from them, and lets
 * Bitmap.compress write the JPEG to the stream. nv21Argb is also used by the RenderScript shadows,
 * so both conversion paths give the same colours.
 */
package com.calrovio.android

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/** The device's NV21-to-JPEG codec, which Robolectric lacks. */
@Implements(YuvImage::class)
class ShadowYuvImage {
    @RealObject
    private lateinit var real: YuvImage

    @Implementation
    fun compressToJpeg(rect: Rect, quality: Int, stream: OutputStream): Boolean {
        // Only NV21 is handled; any other format fails with IllegalStateException.
        check(real.yuvFormat == ImageFormat.NV21)
        // i runs row by row over the crop: in a rect 4 wide, i = 5 is column 1 of row 1, read from
        // (left + 1, top + 1) of the frame.
        val pixels = IntArray(rect.width() * rect.height()) { i ->
            nv21Argb(real.yuvData, real.width, real.height, rect.left + i % rect.width(), rect.top + i / rect.width())
        }
        // Returns whatever Bitmap.compress reports.
        return Bitmap.createBitmap(pixels, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
            .compress(Bitmap.CompressFormat.JPEG, quality, stream)
    }
}

/** The colour of pixel (x, y) of an NV21 frame (chroma V U interleaved), as the device's converters give it. */
fun nv21Argb(data: ByteArray, width: Int, height: Int, x: Int, y: Int): Int {
    // Y plane: one byte per pixel in width × height bytes, masked to 0..255 because Kotlin bytes
    // are signed.
    val luma = data[y * width + x].toInt() and 0xFF
    // The chroma plane follows the Y plane, and one V/U pair covers each 2×2 block; for width 4,
    // height 4, pixel (3, 2): 16 + 1×4 + 1×2 = 22.
    val at = width * height + y / 2 * width + x / 2 * 2
    // NV21 puts V first, so at holds V (cr) and at + 1 holds U (cb).
    val cr = (data[at].toInt() and 0xFF) - 128
    val cb = (data[at + 1].toInt() and 0xFF) - 128
    // Full-range BT.601 coefficients; the clamp matters, since luma 250 with cr 100 gives 390 for
    // red.
    val r = (luma + 1.402 * cr).toInt().coerceIn(0, 255)
    val g = (luma - 0.344 * cb - 0.714 * cr).toInt().coerceIn(0, 255)
    val b = (luma + 1.772 * cb).toInt().coerceIn(0, 255)
    // Fully opaque alpha in the top byte, then red, green and blue.
    return (0xFF shl 24) or (r shl 16) or (g shl 8) or b
}
