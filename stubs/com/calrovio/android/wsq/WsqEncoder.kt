// Stand-in for the WSQ fingerprint encoder, which cannot be had here: the called members only. It
// follows WSQ's stages in small: the grey image is normalised around its mean, split by one level
// of a Haar wavelet, quantised by a step taken from each band's spread, and run-length coded
// between WSQ's start (FF A0) and end (FF A1) markers.
package com.calrovio.android.wsq

import android.graphics.Bitmap
import android.graphics.Color
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import kotlin.math.roundToInt
import kotlin.math.sqrt

class WsqEncoder(private val bitmap: Bitmap) {
    private val width = bitmap.width / 2 * 2
    private val height = bitmap.height / 2 * 2
    private var values = FloatArray(0)
    private var mean = 0f
    private var scale = 1f
    private var steps = FloatArray(4)
    private var codes = IntArray(0)

    fun normalize() = apply {
        val grey = FloatArray(width * height) { i ->
            val c = bitmap.getPixel(i % width, i / width)
            0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c)
        }
        mean = grey.average().toFloat()
        scale = maxOf(1f, grey.maxOf { kotlin.math.abs(it - mean) } / 128f)
        values = FloatArray(grey.size) { (grey[it] - mean) / scale }
    }

    /** Four bands of a quarter of the image each: the averages, then horizontal, vertical and diagonal detail. */
    fun transform() = apply {
        val half = width / 2 * (height / 2)
        val bands = FloatArray(values.size)
        for (y in 0 until height / 2) for (x in 0 until width / 2) {
            val a = values[2 * y * width + 2 * x]
            val b = values[2 * y * width + 2 * x + 1]
            val c = values[(2 * y + 1) * width + 2 * x]
            val d = values[(2 * y + 1) * width + 2 * x + 1]
            val at = y * (width / 2) + x
            bands[at] = (a + b + c + d) / 4
            bands[half + at] = (a - b + c - d) / 4
            bands[2 * half + at] = (a + b - c - d) / 4
            bands[3 * half + at] = (a - b - c + d) / 4
        }
        values = bands
    }

    fun quantize() = apply {
        val half = values.size / 4
        steps = FloatArray(4) { band ->
            val slice = values.copyOfRange(band * half, (band + 1) * half)
            val spread = sqrt(slice.map { it * it }.average()).toFloat()
            maxOf(0.5f, spread / 8)
        }
        codes = IntArray(values.size) { (values[it] / steps[it / half]).roundToInt().coerceIn(-127, 127) }
    }

    fun encode(): ByteArray {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).use { out ->
            out.writeShort(0xFFA0)
            out.writeShort(width)
            out.writeShort(height)
            out.writeFloat(mean)
            out.writeFloat(scale)
            steps.forEach { out.writeFloat(it) }
            var i = 0
            while (i < codes.size) {
                var run = 1
                while (i + run < codes.size && codes[i + run] == codes[i] && run < 255) run++
                out.writeByte(run)
                out.writeByte(codes[i])
                i += run
            }
            out.writeShort(0xFFA1)
        }
        return bytes.toByteArray()
    }
}
