/*
 * Converts between Android camera images, Bitmaps, Base64 JPEG strings, float buffers for model
 * input and OpenCV Mats, and turns text to and from comma separated hex tokens. The functions
 * share no state and each returns a new object. toBase64Frame chains rotateBitmap, mirrorBitmap
 * and encodeBitmapToBase64, and the one-argument encodeBitmapToBase64 delegates to the
 * two-argument form at quality 100. imageToBitmap and imageToMat read the Image plane buffers
 * through their positions, so each reads a given Image's planes once.
 */
package com.calrovio.android.vision

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image
import android.util.Base64
import android.util.Size
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.Locale
import org.opencv.core.CvType
import org.opencv.core.Mat

object ImageUtils {
/**
 * Decodes a comma separated list of hex tokens. Tokens ending with "06" or starting with "FF"
 * map to characters of the Arabic block; other tokens are digits, punctuation or UTF-8 hex bytes.
 */
internal fun decodePersianHex(text: String): String {
    val builder = StringBuilder()

    // Each comma separated token is decoded on its own and appended in order; an empty token from
    // ",," or a trailing comma appends nothing in the second branch.
    for (hex in text.split(",")) {
        when {
            hex.endsWith("06") || hex.startsWith("FF") -> {
                // Every "06" and "FF" substring is stripped before lookup, so "A906" and "FFA9"
                // both reduce to "a9"; a remainder not in the table yields null and the token is
                // dropped silently.
                when (hex.replace("06", "").replace("FF", "").lowercase(Locale.getDefault())) {
                    "cc" -> "\u06CC"
                    "a9" -> "\u06A9"
                    "98" -> "\u0698"
                    "91" -> "\u0691"
                    "86" -> "\u0686"
                    "c3" -> "\u06C3"
                    "c2" -> "\u06C2"
                    "c1" -> "\u06C1"
                    "88" -> "\u0688"
                    "6c" -> "\u066C"
                    "6b" -> "\u066B"
                    "6a" -> "\u066A"
                    "0e" -> "\u060E"
                    "0f" -> "\u060F"
                    "af" -> "\u06AF"
                    "48" -> "\u0648"
                    "42" -> "\u0642"
                    "41" -> "\u0641"
                    "0c" -> "\u060C"
                    "f0" -> "\u06F0"
                    "f1" -> "\u06F1"
                    "f2" -> "\u06F2"
                    "f3" -> "\u06F3"
                    "f4" -> "\u06F4"
                    "f5" -> "\u06F5"
                    "f6" -> "\u06F6"
                    "f7" -> "\u06F7"
                    "f8" -> "\u06F8"
                    "f9" -> "\u06F9"
                    "ba" -> "\u06BA"
                    "be" -> "\u06BE"
                    "70" -> "\u0670"
                    "30" -> "\u0630"
                    "79" -> "\u0679"
                    "56" -> "\u0656"
                    "57" -> "\u0657"
                    "58" -> "\u0658"
                    "1b" -> "\u061B"
                    "1f" -> "\u061F"
                    "44" -> "\u0644"
                    "45" -> "\u0645"
                    "46" -> "\u0646"
                    "4d" -> "\u064d"
                    "50" -> "\u0650"
                    "51" -> "\u0651"
                    "52" -> "\u0652"
                    "53" -> "\u0653"
                    "54" -> "\u0654"
                    "22" -> "\u0622"
                    "31" -> "\u0631"
                    "32" -> "\u0632"
                    "33" -> "\u0633"
                    "34" -> "\u0634"
                    "35" -> "\u0635"
                    "36" -> "\u0636"
                    "37" -> "\u0637"
                    "38" -> "\u0638"
                    "39" -> "\u0639"
                    "3a" -> "\u063A"
                    "21" -> "\u0621"
                    "23" -> "\u0623"
                    "24" -> "\u0624"
                    "26" -> "\u0626"
                    "00" -> "\u0600"
                    "01" -> "\u0601"
                    "02" -> "\u0602"
                    "03" -> "\u0603"
                    "2e" -> "\u062e"
                    "2f" -> "\u062f"
                    "27" -> "\u0627"
                    "28" -> "\u0628"
                    "2a" -> "\u062a"
                    "2b" -> "\u062b"
                    "2c" -> "\u062c"
                    "2d" -> "\u062d"
                    "10" -> "\u0610"
                    "11" -> "\u0611"
                    "12" -> "\u0612"
                    "13" -> "\u0613"
                    "14" -> "\u0614"
                    "15" -> "\u0615"
                    "4b" -> "\u064b"
                    "4c" -> "\u064c"
                    "4e" -> "\u064e"
                    "4f" -> "\u064f"
                    "d2" -> "\u06D2"
                    "d3" -> "\u06D3"
                    "d4" -> "\u06D4"
                    "7e" -> "\u067E"
                    else -> null
                }?.let {
                    builder.append(it)
                }
            }
            else -> {
                when (hex.lowercase(Locale.getDefault())) {
                    "0d" -> ","
                    "20" -> " "
                    "2d" -> "-"
                    "30" -> "0"
                    "31" -> "1"
                    "32" -> "2"
                    "33" -> "3"
                    "34" -> "4"
                    "35" -> "5"
                    "36" -> "6"
                    "37" -> "7"
                    "38" -> "8"
                    "39" -> "9"
                    "" -> ""

                    else -> {
                        // Tokens outside the table are read as raw hex byte pairs, so an odd
                        // length such as "ABC" fails here instead of leaving half a byte.
                        if (hex.length % 2 != 0) {
                            throw IllegalArgumentException("Must have an even length")
                        }

                        val bytes = hex.chunked(2)
                            .map { it.toInt(16).toByte() }
                            .toByteArray()

                        // Multi-byte UTF-8 sequences decode only when all their bytes are in one
                        // token; bytes split across tokens are decoded separately.
                        String(bytes, Charsets.UTF_8)
                    }
                }.let {
                    builder.append(it)
                }
            }
        }
    }

    return builder.toString()
}

internal fun toFloatBuffer(bitmap: Bitmap, inputSize: Size): FloatBuffer {
    // Four bytes per float times three channels per pixel; a 224 x 224 input needs 602,112 bytes.
    val buffer: FloatBuffer = ByteBuffer
        .allocateDirect(4 * 3 * (inputSize.width * inputSize.height))
        .order(ByteOrder.nativeOrder()).asFloatBuffer()

    // The bitmap is resized to the exact model input size without keeping its aspect ratio.
    val scaledBitmap = Bitmap.createScaledBitmap(bitmap, inputSize.width, inputSize.height, true)

    val intValues = IntArray(inputSize.width * inputSize.height)
    scaledBitmap.getPixels(intValues, 0, inputSize.width, 0, 0, inputSize.width, inputSize.height)

    // Fill the FloatBuffer with pixel data from the Bitmap
    for (i in intValues.indices) {
        val pixel = intValues[i]
        // Pixels are packed ARGB ints; alpha in the top byte is dropped, so 0xFF8040C0 gives r =
        // 128, g = 64, b = 192, stored as about 0.502, 0.251, 0.753.
        val r = (pixel shr 16 and 0xFF).toFloat()
        val g = (pixel shr 8 and 0xFF).toFloat()
        val b = (pixel and 0xFF).toFloat()

        // Normalize pixel values to the range [0, 1]
        val rNormalized = r / 255.0f
        val gNormalized = g / 255.0f
        val bNormalized = b / 255.0f

        // Put the pixel data into the FloatBuffer
        buffer.put(rNormalized)
        buffer.put(gNormalized)
        buffer.put(bNormalized)
    }

    // The puts leave the position at the end; rewinding lets the consumer read from the first
    // float.
    buffer.rewind()
    return buffer
}

internal fun decodeBase64Bitmap(base64String: String): Bitmap? {
    return try {
        // A malformed Base64 string throws and is caught below, while bytes that are not an image
        // make decodeByteArray return null, so callers see null for either failure.
        val decodedBytes = Base64.decode(base64String, Base64.DEFAULT)
        BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

internal fun toHexString(bytes: ByteArray): String {
    val hexString = StringBuilder()

    bytes.forEach {
        // Each byte becomes a char, and is written as two hex digits when its value is below
        // 0x100.
        val character = it.toUShort().toInt().toChar()

        // A newline byte is kept as a literal newline followed by a comma.
        if (character == '\n') {
            hexString.append("\n")
            hexString.append(",")
        } else {
            val hex = String.format("%02x", character.code)
            hex.replace("FF", "").let { refinedHex ->
                if (refinedHex == "06") {
                    // A token of "06" overwrites the comma written after the previous token,
                    // joining the two: bytes 0x41 then 0x06 give "4106," instead of "41,06,".
                    hexString.replace(hexString.length - 1, hexString.length, "06")
                } else {
                    hexString.append(refinedHex)
                }
            }
            hexString.append(',')
        }
    }

    // Upper-casing with Locale.ROOT gives the same letters on every device locale.
    return hexString.toString().uppercase(Locale.ROOT)
}

internal fun imageToBitmap(image: Image): Bitmap {
    // Extract planes from the image
    val planes: Array<Image.Plane> = image.planes

    // Copy Y, U, V data from the planes
    val yBuffer: ByteBuffer = planes[0].buffer
    val uBuffer: ByteBuffer = planes[1].buffer
    val vBuffer: ByteBuffer = planes[2].buffer

    val ySize = yBuffer.remaining()
    val uSize = uBuffer.remaining()
    val vSize = vBuffer.remaining()

    // Total size for NV21 format
    val totalSize = ySize + uSize + vSize
    // The array holds all plane bytes, including any row padding counted by remaining().
    val nv21 = ByteArray(totalSize)

    // Copying the planes to the NV21 byte array
    yBuffer.get(nv21, 0, ySize)
    // V is copied before U because NV21 stores the chroma as V then U after the luma.
    vBuffer.get(nv21, ySize, vSize)
    uBuffer.get(nv21, ySize + vSize, uSize)

    // Convert NV21 to bitmap
    val yuvImage = YuvImage(
        nv21,
        ImageFormat.NV21,
        image.width,
        image.height,
        null
    )

    // Convert YuvImage to Bitmap
    val outputStream = ByteArrayOutputStream()
    // Compressing the whole frame to JPEG at quality 100 and decoding it back is how the YUV data
    // becomes an RGB Bitmap here.
    yuvImage.compressToJpeg(Rect(0, 0, yuvImage.width, yuvImage.height), 100, outputStream)
    val byteArray = outputStream.toByteArray()

    return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
}

internal fun encodeBitmapToBase64(bitmap: Bitmap, quality: Int): String {
    val byteArrayOutputStream = ByteArrayOutputStream()
    // The quality argument is passed to the JPEG encoder, which accepts 0 to 100.
    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream)
    val byteArray = byteArrayOutputStream.toByteArray()
    // Base64.DEFAULT wraps the output into lines, so the string contains newlines.
    return Base64.encodeToString(byteArray, Base64.DEFAULT)
}

internal fun encodeBitmapToBase64(bitmap: Bitmap): String {
    return encodeBitmapToBase64(bitmap, 100)
}

internal fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
    // The Matrix rotates about the origin; createBitmap shifts the result to fit, so a 90 degree
    // turn swaps width and height.
    val matrix = Matrix().apply {
        postRotate(degrees)
    }

    // The filter flag enables bilinear filtering for angles that are not multiples of 90 degrees.
    return Bitmap.createBitmap(
        bitmap, 0, 0, bitmap.width,
        bitmap.height, matrix, true
    )
}

internal fun mirrorBitmap(source: Bitmap): Bitmap? {
    val matrix = Matrix().apply {
        // Apply horizontal flip by scaling in x direction
        postScale(-1f, 1f, source.width / 2f, source.height / 2f)
    }

    // Return the mirrored bitmap
    return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
}

/**
 *  Rotates, mirrors and scales a Bitmap to a width of 720 px and encodes it as a Base64 JPEG string.
 */
internal fun toBase64Frame(bitmap: Bitmap): String {
    // Rotating by -90 swaps the dimensions before the flip, so a 1080 x 1920 frame becomes 1920 x
    // 1080.
    val image = mirrorBitmap(rotateBitmap(bitmap, -90f))!!

    val width = 720
    // The height keeps the aspect ratio with integer division: 720 * 1080 / 1920 = 405.
    val height = 720 * image.height / image.width
    val scaledBitmap = Bitmap.createScaledBitmap(image, width, height, false)

    return encodeBitmapToBase64(scaledBitmap, 100)
}

/**
 * Copies the YUV_420_888 planes row by row, honouring row and pixel strides,
 * into a single-channel Mat with height * 1.5 rows.
 */
fun imageToMat(image: Image): Mat {
    val width = image.width
    val height = image.height
    var offset = 0
    val planes = image.planes
    // YUV_420_888 reports 12 bits per pixel, so the array holds 1.5 bytes per pixel; 640 x 480
    // gives 460,800 bytes.
    val data = ByteArray(ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) * (image.width * image.height) / 8)
    // Sized to the luma row stride, which is used as an upper bound for one strided chroma row.
    val rowData = ByteArray(planes[0].rowStride)
    for (i in planes.indices) {
        val buffer = planes[i].buffer
        val rowStride = planes[i].rowStride
        val pixelStride = planes[i].pixelStride
        // Chroma planes are subsampled by two in each direction, so U and V each add a quarter of
        // the luma size.
        val planeWidth = if (i == 0) width else width / 2
        val planeHeight = if (i == 0) height else height / 2
        for (row in 0 until planeHeight) {
            // Integer division turns 12 bits into 1, so this branch only takes planes whose pixels
            // are tightly packed.
            val bytesPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8
            if (pixelStride == bytesPerPixel) {
                val length = planeWidth * bytesPerPixel
                buffer.get(data, offset, length)
                // Padding is skipped after every row but the last, because the buffer may end
                // without padding after the final row.
                if (planeHeight - row != 1) {
                    buffer.position(buffer.position() + rowStride - length)
                }
                offset += length
            } else {
                if (planeHeight - row == 1) {
                    // The last row of an interleaved plane may stop right after its final sample,
                    // so only the bytes up to that sample are read.
                    buffer.get(rowData, 0, width - pixelStride + 1)
                } else {
                    buffer.get(rowData, 0, rowStride)
                }
                for (col in 0 until planeWidth) {
                    // Every pixelStride-th byte is taken, so an interleaved plane with stride 2 is
                    // reduced to its own samples.
                    data[offset++] = rowData[col * pixelStride]
                }
            }
        }
    }
    // The planes are stacked as luma, then U, then V into one single-channel Mat whose height is
    // 1.5 times the image height.
    val yuv = Mat(height + height / 2, width, CvType.CV_8UC1)
    yuv.put(0, 0, data)
    return yuv
}
}
