// Stand-in for OpenCV's Android Utils, on top of the desktop build (org.openpnp:opencv): copies
// between ARGB_8888 bitmaps and RGBA (CV_8UC4) mats, as the Android build does; a one-channel mat
// becomes grey and a three-channel one RGB.
package org.opencv.android

import android.graphics.Bitmap
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc

object Utils {
    @JvmStatic
    fun bitmapToMat(source: Bitmap?, mat: Mat) {
        // A null bitmap throws NullPointerException here, where OpenCV's Android Utils throws
        // IllegalArgumentException.
        val bitmap = source!!
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val bytes = ByteArray(pixels.size * 4)
        pixels.forEachIndexed { i, color ->
            bytes[i * 4] = (color shr 16).toByte()
            bytes[i * 4 + 1] = (color shr 8).toByte()
            bytes[i * 4 + 2] = color.toByte()
            bytes[i * 4 + 3] = (color ushr 24).toByte()
        }
        mat.create(bitmap.height, bitmap.width, CvType.CV_8UC4)
        mat.put(0, 0, bytes)
    }

    @JvmStatic
    fun matToBitmap(mat: Mat, target: Bitmap?) {
        val bitmap = target!!
        val rgba = Mat()
        when (mat.channels()) {
            1 -> Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_GRAY2RGBA)
            3 -> Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_RGB2RGBA)
            else -> mat.copyTo(rgba)
        }
        val bytes = ByteArray(rgba.cols() * rgba.rows() * 4)
        rgba.get(0, 0, bytes)
        rgba.release()
        val pixels = IntArray(bytes.size / 4) { i ->
            (bytes[i * 4 + 3].toInt() and 0xFF shl 24) or (bytes[i * 4].toInt() and 0xFF shl 16) or
                (bytes[i * 4 + 1].toInt() and 0xFF shl 8) or (bytes[i * 4 + 2].toInt() and 0xFF)
        }
        // The mat's size is not checked against the bitmap's, while OpenCV's Android build throws
        // when their rows or columns differ.
        bitmap.setPixels(pixels, 0, mat.cols(), 0, 0, mat.cols(), mat.rows())
    }
}
