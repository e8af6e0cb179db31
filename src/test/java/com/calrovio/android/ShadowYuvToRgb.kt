package com.calrovio.android

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.renderscript.Allocation
import android.renderscript.ScriptIntrinsicYuvToRGB
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow

/**
 * The device's RenderScript YUV-to-RGB intrinsic, which Robolectric runs as a no-op: an allocation
 * keeps the bytes it is given and the pixels the intrinsic writes to it.
 */
@Implements(Allocation::class)
class ShadowAllocation {
    @RealObject
    private lateinit var real: Allocation
    var bytes = ByteArray(0)
    var pixels = IntArray(0)

    @Implementation
    fun copyFrom(data: ByteArray) {
        bytes = data.copyOf()
    }

    @Implementation
    fun copyTo(bitmap: Bitmap) = bitmap.setPixels(pixels, 0, real.type.x, 0, 0, real.type.x, real.type.y)
}

@Implements(ScriptIntrinsicYuvToRGB::class)
class ShadowScriptIntrinsicYuvToRGB {
    private var input: Allocation? = null

    @Implementation
    fun setInput(allocation: Allocation) {
        input = allocation
    }

    /** NV21 (chroma V U interleaved) or planar YUV_420_888 (U plane, then V plane) to ARGB. */
    @Implementation
    fun forEach(output: Allocation) {
        val type = input!!.type
        val w = type.x
        val data = Shadow.extract<ShadowAllocation>(input).bytes
        val ySize = w * type.y
        Shadow.extract<ShadowAllocation>(output).pixels = IntArray(ySize) { i ->
            val x = i % w
            val y = i / w
            val (cr, cb) = if (type.yuv == ImageFormat.NV21) {
                val at = ySize + y / 2 * w + x / 2 * 2
                data[at] to data[at + 1]
            } else {
                val at = ySize + y / 2 * (w / 2) + x / 2
                data[at + ySize / 4] to data[at]
            }
            argb(data[i].toInt() and 0xFF, (cb.toInt() and 0xFF) - 128, (cr.toInt() and 0xFF) - 128)
        }
    }
}
