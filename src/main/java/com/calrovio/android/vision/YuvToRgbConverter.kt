package com.calrovio.android.vision

import android.content.Context
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicYuvToRGB
import java.nio.ByteBuffer

class YuvToRgbConverter(context: Context) {
  /**
   * Created once per converter and shared by the intrinsic below.
   */
  private val renderScript = RenderScript.create(context)

  /**
   * U8_4 output gives four bytes per pixel, the same layout as ARGB_8888 bitmaps.
   */
  private val scriptYuvToRgb = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript))

  private var yuvBits: ByteArray = ByteArray(0)
  private var buffer: ByteBuffer? = null
  private var inputAllocation: Allocation? = null
  private var outputAllocation: Allocation? = null

}
