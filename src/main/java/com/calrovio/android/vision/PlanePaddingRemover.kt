/*
 * Copies a plane with one byte per pixel into the output buffer from the given offset, taking
 * width bytes from each row so that any row padding is dropped.
 */
package com.calrovio.android.vision

import java.nio.ByteBuffer

abstract class PlanePaddingRemover {
  companion object {
    @JvmStatic
    fun removePaddingCompact(planes: PlaneData, out: ByteBuffer, offset: Int) {
      require(planes.pixelStride == 1) {
        "use removePaddingCompact with pixelStride == 1"
      }
      val buf = planes.buffer
      val rowStride = planes.rowStride

      out.position(offset)
      for (row in 0 until planes.height) {
        // With rowStride 1088 and width 1080, row 2 reads bytes 2176 to 3255 and skips 8 padding
        // bytes.
        val bufferOffset = row * rowStride
        val length = planes.width
        val outBuffer = buf.duplicate().apply {
          position(bufferOffset)
          limit(bufferOffset + length)
        }.slice()
        out.put(outBuffer)
      }
    }
  }
}
