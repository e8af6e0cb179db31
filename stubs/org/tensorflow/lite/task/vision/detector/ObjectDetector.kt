// Stand-in for TensorFlow Lite's Task Library detector (its native parts run on Android devices
// only): the called members only. No model is run: a detection is a region of the image that
// stands out from the background (the colour of the image's border), largest first.
package org.tensorflow.lite.task.vision.detector

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import org.tensorflow.lite.support.image.TensorImage
import regions.Grid
import kotlin.math.abs

/**
 * It holds only a box, while the Task Library's Detection also carries categories with labels and
 * scores.
 */
class Detection(val boundingBox: RectF)

class ObjectDetector private constructor() {

    fun detect(image: TensorImage): List<Detection> {
        val bitmap = image.bitmap
        val step = maxOf(1, minOf(bitmap.width, bitmap.height) / 120)
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        fun at(x: Int, y: Int) = pixels[minOf(y * step, bitmap.height - 1) * bitmap.width + minOf(x * step, bitmap.width - 1)]
        val width = bitmap.width / step
        val height = bitmap.height / step
        val border = (0 until width).flatMap { listOf(at(it, 0), at(it, height - 1)) } +
            (0 until height).flatMap { listOf(at(0, it), at(width - 1, it)) }
        val background = listOf<(Int) -> Int>(Color::red, Color::green, Color::blue).map { channel ->
            border.map(channel).sorted()[border.size / 2]
        }
        val objects = Grid(width, height) { x, y ->
            val c = at(x, y)
            abs(Color.red(c) - background[0]) + abs(Color.green(c) - background[1]) + abs(Color.blue(c) - background[2]) > 60
        }
        return objects.regions(minCells = width * height / 200)
            .sortedByDescending { it.width() * it.height() }
            .map { Detection(RectF(it.left * step.toFloat(), it.top * step.toFloat(), it.right * step.toFloat(), it.bottom * step.toFloat())) }
    }

    /**
     * A path to no file still gives a detector here, while the Task Library's createFromFile
     * throws an IOException for it.
     */
    companion object {
        /** The model file is not read: see the top of this file. */
        @JvmStatic
        fun createFromFile(context: Context, modelPath: String) = ObjectDetector()
    }
}
