/*
 * Holds an image plane's buffer, row stride and pixel stride together with a width and height
 * supplied by the caller.
 */
package com.calrovio.android.vision

import android.media.Image
import java.nio.ByteBuffer

class PlaneData(val width: Int, val height: Int, plane: Image.Plane) {
  val buffer: ByteBuffer = plane.buffer
  val rowStride: Int = plane.rowStride
  val pixelStride: Int = plane.pixelStride
}
