/*
 * Builds camera frames from pictures drawn on a Canvas and hands them to frameAnalyzer on the
 * calling thread, so a test decides exactly which frames the analysis sees. face, card and hand
 * draw upright pictures. yuv and rgba rotate those into the sensor's orientation and wrap their
 * bytes in Proxy, whose rotation is the angle that turns them upright again. FramePlane serves
 * each plane's bytes both as CameraX's PlaneProxy and as the Image.Plane that getImage exposes.
 */
package com.calrovio.android

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import com.calrovio.android.ui.components.frameAnalyzer
import java.nio.ByteBuffer

/** Camera frames made from pictures, handed to the analysis of the screen's camera preview. */
object Frames {
    /** Hands the frame to the screen's analysis, as the camera would. */
    fun feed(frame: ImageProxy) = frameAnalyzer!!.invoke(frame)

    /**
     * A 480 x 640 portrait with a skin-coloured face and two dark eyes; the eyes move by eyeShift
     * when the head turns.
     */
    fun face(centerX: Float = 240f, centerY: Float = 320f, eyeShift: Float = 0f, size: Float = 1f) =
        Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).apply {
            val canvas = Canvas(this)
            canvas.drawColor(Color.rgb(60, 90, 140))
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.rgb(224, 172, 143)
            // The oval is 200 x 300 at size 1, scaled by size about the centre, so the default
            // face spans x 140 to 340 and y 170 to 470.
            canvas.drawOval(centerX - 100 * size, centerY - 150 * size, centerX + 100 * size, centerY + 150 * size, paint)
            paint.color = Color.rgb(40, 30, 30)
            // Eyes sit 30 px above the centre, 50 px to either side of it plus eyeShift, all
            // scaled by size.
            canvas.drawCircle(centerX + (eyeShift - 50) * size, centerY - 30 * size, 12f * size, paint)
            canvas.drawCircle(centerX + (eyeShift + 50) * size, centerY - 30 * size, 12f * size, paint)
        }

    /**
     * A 720 x 1280 picture of an ID card, light green, with its holder's details in monospace
     * type, on a plain light ground; blurred as a moving camera sees it, or with a glint of light.
     */
    fun card(
        width: Float = 680f,
        lines: List<String> = listOf("NAME", "ALI KHAN", "IDENTITY NUMBER", "35202-1234567-1", "DATE OF BIRTH", "01.02.1990"),
        blurred: Boolean = false,
        glint: Boolean = false,
    ): Bitmap {
        val picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(picture)
        canvas.drawColor(Color.rgb(235, 225, 210))
        // Height keeps a 1.6 ratio, so the default width of 680 gives 425. The card is centred,
        // here at left 20 and top 427.5.
        val height = width / 1.6f
        val left = (720 - width) / 2
        val top = (1280 - height) / 2
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.rgb(185, 229, 196)
        canvas.drawRect(left, top, left + width, top + height, paint)
        paint.color = Color.rgb(32, 32, 32)
        paint.typeface = android.graphics.Typeface.MONOSPACE
        // Text scales with the card: 26 at width 680, about 11.5 at 300.
        paint.textSize = 26f * width / 680
        // Lines start at 23% of the width, the first at 24% of the height and each next one 12%
        // lower.
        lines.forEachIndexed { i, line -> canvas.drawText(line, left + width * 0.23f, top + height * (0.24f + i * 0.12f), paint) }
        if (glint) {
            paint.color = Color.WHITE
            canvas.drawCircle(left + width * 0.12f, top + height * 0.5f, height * 0.3f, paint)
        }
        if (!blurred) return picture
        // Scaling down to 60 x 106 and back up with filtering smears every edge; 1280 / 12
        // truncates to 106.
        val small = Bitmap.createScaledBitmap(picture, 720 / 12, 1280 / 12, true)
        return Bitmap.createScaledBitmap(small, 720, 1280, true)
    }

    /**
     * A 720 x 1280 picture of fingers held across the camera, stacked from the index finger at the
     * top, with ridges across them; the right hand's little finger is the shortest, the left
     * hand's the longest. A thumb is shown alone, upright.
     */
    fun hand(fingers: Int = 4, left: Boolean = false, thumb: Boolean = false): Bitmap {
        val picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(picture)
        canvas.drawColor(Color.rgb(30, 40, 60))
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // Left edge of each finger, one per index, so fingers takes 0 to 4. Every finger ends at x
        // 700, so the right hand's lengths are 640, 660, 630 and 500.
        val starts = if (left) listOf(200f, 120f, 90f, 60f) else listOf(60f, 40f, 70f, 200f)
        if (thumb) {
            paint.color = Color.rgb(224, 172, 143)
            canvas.drawRoundRect(210f, 300f, 510f, 950f, 140f, 140f, paint)
            paint.color = Color.rgb(150, 100, 80)
            for (y in 340..900 step 14) canvas.drawRect(240f, y.toFloat(), 480f, y + 5f, paint)
        }
        for (i in 0 until if (thumb) 0 else fingers) {
            // Fingers are 270 px tall and placed 310 px apart, so four of them cover y 40 to 1240.
            val top = 40f + i * 310
            paint.color = Color.rgb(224, 172, 143)
            canvas.drawRoundRect(starts[i], top, 700f, top + 270, 120f, 120f, paint)
            paint.color = Color.rgb(150, 100, 80)
            // Ridges are 5 px bars every 14 px, starting 30 px inside the finger's left edge.
            for (x in (starts[i].toInt() + 30)..660 step 14) canvas.drawRect(x.toFloat(), top + 30, x + 5f, top + 240, paint)
        }
        return picture
    }

    /** The sensor's YUV_420_888 frame of an upright picture, as the front camera gives it. */
    fun yuv(upright: Bitmap, rotationDegrees: Int = 270): ImageProxy {
        // Rotating by -rotationDegrees gives the sensor image, which the reported rotation turns
        // back upright; the 480 x 640 face becomes 640 x 480.
        val sensor = Bitmap.createBitmap(upright, 0, 0, upright.width, upright.height, Matrix().apply { postRotate(-rotationDegrees.toFloat()) }, false)
        val w = sensor.width
        val h = sensor.height
        val pixels = IntArray(w * h).also { sensor.getPixels(it, 0, w, 0, 0, w, h) }
        // As cameras give it: the chroma planes interleave in one buffer (V U V U ...), pixel stride 2.
        val y = ByteArray(w * h)
        // Half as many chroma bytes as luma: one V and one U for each 2 x 2 block, in rows of w
        // bytes, so 153,600 for a 640 x 480 frame.
        val vu = ByteArray(w * h / 2)
        for (row in 0 until h) for (col in 0 until w) {
            val c = pixels[row * w + col]
            val r = Color.red(c)
            val g = Color.green(c)
            val b = Color.blue(c)
            // The luma weights sum to 1, so the value stays within 0 to 255; toByte keeps the low
            // eight bits, which is how unsigned bytes are stored.
            y[row * w + col] = (0.299 * r + 0.587 * g + 0.114 * b).toInt().toByte()
            if (row % 2 == 0 && col % 2 == 0) {
                // An even row and column give an even index, so V lands at even and U at odd
                // positions of chroma row row / 2.
                val at = row / 2 * w + col
                vu[at] = (128 + 0.5 * r - 0.4187 * g - 0.0813 * b).toInt().coerceIn(0, 255).toByte()
                vu[at + 1] = (128 - 0.1687 * r - 0.3313 * g + 0.5 * b).toInt().coerceIn(0, 255).toByte()
            }
        }
        val chroma = ByteBuffer.wrap(vu)
        // Plane order is Y, U, V. U starts at offset 1 of the interleaved buffer and V at 0,
        // limited so each view ends on its own last sample.
        val planes = listOf(
            FramePlane(ByteBuffer.wrap(y), w, 1),
            FramePlane(chroma.duplicate().position(1).slice(), w, 2),
            FramePlane(chroma.duplicate().limit(vu.size - 1).slice(), w, 2),
        )
        return Proxy(w, h, ImageFormat.YUV_420_888, rotationDegrees, planes)
    }

    /** The RGBA_8888 frame of a picture, as CameraX's RGBA analysis gives it. */
    fun rgba(picture: Bitmap, rotationDegrees: Int = 90): ImageProxy {
        val sensor = Bitmap.createBitmap(picture, 0, 0, picture.width, picture.height, Matrix().apply { postRotate(-rotationDegrees.toFloat()) }, false)
        // Four bytes per pixel. copyPixelsToBuffer leaves the position at the end, so the rewind
        // lets readers start at byte 0.
        val buffer = ByteBuffer.allocateDirect(sensor.width * sensor.height * 4)
        sensor.copyPixelsToBuffer(buffer)
        buffer.rewind()
        // One plane whose row stride is the width in bytes: 5,120 for the 1280-wide sensor picture
        // of a 720 x 1280 card.
        return Proxy(sensor.width, sensor.height, ImageFormat.FLEX_RGBA_8888, rotationDegrees, listOf(FramePlane(buffer, sensor.width * 4, 4)))
    }

    private class FramePlane(private val data: ByteBuffer, private val rowStride: Int, private val pixelStride: Int) : ImageProxy.PlaneProxy {
        val image = object : Image.Plane() {
            override fun getRowStride() = this@FramePlane.rowStride
            override fun getPixelStride() = this@FramePlane.pixelStride
            // Each call returns a duplicate, so one reader moving its position or limit does not
            // affect the next; the bytes themselves are shared.
            override fun getBuffer(): ByteBuffer = data.duplicate()
        }

        override fun getRowStride() = rowStride
        override fun getPixelStride() = pixelStride
        override fun getBuffer(): ByteBuffer = data.duplicate()
    }

    private class Proxy(
        private val w: Int,
        private val h: Int,
        private val imageFormat: Int,
        private val rotation: Int,
        private val framePlanes: List<FramePlane>,
    ) : ImageProxy {
        private var crop = Rect(0, 0, w, h)
        private val media = object : Image() {
            override fun getFormat() = imageFormat
            override fun getWidth() = w
            override fun getHeight() = h
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun getPlanes(): Array<Image.Plane> = framePlanes.map { it.image }.toTypedArray()
            override fun close() {}
        }

        override fun close() {}
        override fun getCropRect() = crop
        override fun setCropRect(rect: Rect?) {
            crop = rect ?: Rect(0, 0, w, h)
        }
        override fun getFormat() = imageFormat
        override fun getHeight() = h
        override fun getWidth() = w
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = framePlanes.toTypedArray()
        override fun getImage() = media
        override fun getImageInfo() = object : ImageInfo {
            override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
            override fun getTimestamp() = 0L
            // The only frame metadata that varies: the angle set in yuv or rgba that turns the
            // sensor picture upright.
            override fun getRotationDegrees() = rotation
            override fun populateExifData(exifBuilder: ExifData.Builder) {}
        }
    }
}
