/*
 * Creates a RenderScript context and its YUV-to-RGB intrinsic with four unsigned bytes per output
 * element, and keeps byte array, buffer and allocation fields that start empty or null.
 */
package com.calrovio.android.vision

import android.content.Context
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicYuvToRGB
import java.nio.ByteBuffer

class YuvToRgbConverter(context: Context) {
  val renderScript = RenderScript.create(context)

  val yuvToRgbScript = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript))

  var bytes: ByteArray = ByteArray(0)
  var buffer: ByteBuffer? = null
  var inputAllocation: Allocation? = null
  var outputAllocation: Allocation? = null

}
