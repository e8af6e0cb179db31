/*
 * Robolectric shadows that make the RenderScript YUV-to-RGB path give real pixels.
 * ShadowAllocation keeps a copy of the bytes copied into an allocation and writes its stored
 * pixels to a bitmap on copyTo. The intrinsic's shadow remembers its input allocation, and forEach
 * converts that allocation's bytes with nv21Argb into the output allocation's pixels. The calls
 * must come in this order: copyFrom on the input, setInput, forEach with the output, then copyTo.
 */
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
        // Copied, so that changes the caller later makes to its array do not alter the stored
        // frame.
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

    /** The NV21 frame in the input allocation, as ARGB pixels of the output allocation. */
    @Implementation
    fun forEach(output: Allocation) {
        // The !! fails with NullPointerException if forEach comes before setInput.
        val type = input!!.type
        check(type.yuv == ImageFormat.NV21)
        // The NV21 bytes that copyFrom stored on the input allocation.
        val data = Shadow.extract<ShadowAllocation>(input).bytes
        // One pixel per cell of the allocation's x × y grid, read row by row, with i % x as the
        // column and i / x as the row.
        Shadow.extract<ShadowAllocation>(output).pixels = IntArray(type.x * type.y) { i ->
            nv21Argb(data, type.x, type.y, i % type.x, i / type.x)
        }
    }
}
