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
        check(real.yuvFormat == ImageFormat.NV21)
        val w = real.width
        val data = real.yuvData
        val pixels = IntArray(rect.width() * rect.height()) { i ->
            val x = rect.left + i % rect.width()
            val y = rect.top + i / rect.width()
            val luma = data[y * w + x].toInt() and 0xFF
            val at = w * real.height + y / 2 * w + x / 2 * 2
            argb(luma, (data[at + 1].toInt() and 0xFF) - 128, (data[at].toInt() and 0xFF) - 128)
        }
        return Bitmap.createBitmap(pixels, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
            .compress(Bitmap.CompressFormat.JPEG, quality, stream)
    }
}

/** The colour of a pixel's luma and its chroma around 0, as the device's converters give it. */
fun argb(luma: Int, cb: Int, cr: Int): Int {
    val r = (luma + 1.402 * cr).toInt().coerceIn(0, 255)
    val g = (luma - 0.344 * cb - 0.714 * cr).toInt().coerceIn(0, 255)
    val b = (luma + 1.772 * cb).toInt().coerceIn(0, 255)
    return (0xFF shl 24) or (r shl 16) or (g shl 8) or b
}
