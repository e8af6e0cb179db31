// Stand-in for TensorFlow Lite's Interpreter (its native parts run on Android devices only): the
// called members only. No model file is read; the SDK's two models are computed from their input,
// a 224 x 224 RGB image given as floats: "nfiq" rates a fingerprint by the contrast of its ridges
// (0 to 1), "finger_pose" gives the finger's axis as two points, the middles of the finger's
// upper and lower thirds, as fractions of the image.
package org.tensorflow.lite

import java.io.File
import java.nio.FloatBuffer
import kotlin.math.sqrt

class Interpreter(private val model: File) {
    class Tensor(private val shape: IntArray) {
        fun shape() = shape
    }

    private val pose = model.name.startsWith("finger_pose")

    /**
     * Every index gives this same tensor, while TensorFlow Lite's Interpreter throws
     * IllegalArgumentException for an index the model lacks.
     */
    fun getOutputTensor(index: Int) = Tensor(intArrayOf(1, if (pose) 4 else 1))

    fun run(input: FloatBuffer, output: FloatBuffer) {
        val side = 224
        val grey = FloatArray(side * side) { (input.get(it * 3) + input.get(it * 3 + 1) + input.get(it * 3 + 2)) / 3 }
        if (!pose) {
            val mean = grey.average()
            val spread = sqrt(grey.sumOf { (it - mean) * (it - mean) } / grey.size)
            output.put(0, (spread * 1.6).coerceIn(0.0, 1.0).toFloat())
            return
        }
        // The finger stands out from the ground around it, which the image's corners show.
        val ground = listOf(0, side - 1, side * (side - 1), side * side - 1).map { grey[it] }.average()
        val finger = BooleanArray(grey.size) { kotlin.math.abs(grey[it] - ground) > 0.15 }
        fun middle(rows: IntRange): Pair<Float, Float> {
            val cells = rows.flatMap { y -> (0 until side).filter { finger[y * side + it] }.map { it to y } }
            if (cells.isEmpty()) return 0.5f to (rows.first + rows.last) / 2f / side
            return cells.map { it.first }.average().toFloat() / side to cells.map { it.second }.average().toFloat() / side
        }
        val (x0, y0) = middle(0 until side / 3)
        val (x1, y1) = middle(side * 2 / 3 until side)
        output.put(0, x0).put(1, y0).put(2, x1).put(3, y1)
    }
}
