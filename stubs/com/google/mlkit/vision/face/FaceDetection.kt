// Stand-in for ML Kit face detection, which no registry serves: the called members only. A face is
// a skin-coloured region of the frame with two dark eye regions in its upper part; the head angles
// follow from where the eyes sit in the face (see FaceDetector.detect).
package com.google.mlkit.vision.face

import android.graphics.PointF
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import kotlin.math.atan2
import regions.Grid

object FaceDetection {
    @JvmStatic
    fun getClient(options: FaceDetectorOptions) = FaceDetector(options)
}

class FaceDetectorOptions private constructor(val tracking: Boolean) {
    class Builder {
        private var tracking = false
        /**
         * These setters store nothing and return the builder, so the performance, landmark and
         * classification modes change no result in this stub; in ML Kit they set the detector's
         * speed and what it reports.
         */
        fun setPerformanceMode(mode: Int) = this
        fun setLandmarkMode(mode: Int) = this
        fun setClassificationMode(mode: Int) = this
        fun enableTracking() = apply { tracking = true }
        fun build() = FaceDetectorOptions(tracking)
    }

    companion object {
        const val PERFORMANCE_MODE_ACCURATE = 2
        const val LANDMARK_MODE_ALL = 2
        const val CLASSIFICATION_MODE_NONE = 1
    }
}

class FaceLandmark(val landmarkType: Int, val position: PointF) {
    companion object {
        const val LEFT_EYE = 4
        const val RIGHT_EYE = 10
    }
}

class Face(
    val boundingBox: Rect,
    val headEulerAngleX: Float,
    val headEulerAngleY: Float,
    val headEulerAngleZ: Float,
    val trackingId: Int?,
    private val landmarks: List<FaceLandmark>,
) {
    /**
     * Only LEFT_EYE and RIGHT_EYE landmarks are made, so getLandmark gives null for any other type
     * in this stub, while ML Kit in LANDMARK_MODE_ALL also reports the ears, cheeks, nose and
     * mouth of a face it finds.
     */
    fun getLandmark(type: Int) = landmarks.firstOrNull { it.landmarkType == type }
}

class FaceDetector internal constructor(private val options: FaceDetectorOptions) {
    private var trackingId = 0
    private var tracked = false

    fun process(image: InputImage): Task<List<Face>> = Task.of { detect(image) }

    private fun detect(image: InputImage): List<Face> {
        val step = maxOf(1, minOf(image.width, image.height) / 160)
        val grid = Grid(image.width / step, image.height / step) { x, y -> isSkin(image.pixel(x * step, y * step)) }
        val faces = grid.regions(minCells = grid.width * grid.height / 100).mapNotNull { face ->
            // The eyes: dark regions in the upper 60 % of the face region.
            val eyesArea = Rect(face.left, face.top, face.right, face.top + face.height() * 3 / 5)
            val dark = Grid(eyesArea.width(), eyesArea.height()) { x, y ->
                luma(image.pixel((eyesArea.left + x) * step, (eyesArea.top + y) * step)) < 70
            }
            val eyes = dark.regions(minCells = 2).sortedByDescending { it.width() * it.height() }.take(2)
            if (eyes.size < 2) return@mapNotNull null
            val (right, left) = eyes.map {
                PointF((eyesArea.left + it.exactCenterX()) * step, (eyesArea.top + it.exactCenterY()) * step)
            }.sortedBy { it.x }
            val box = Rect(face.left * step, face.top * step, face.right * step, face.bottom * step)
            val middleX = (left.x + right.x) / 2
            val middleY = (left.y + right.y) / 2
            val yaw = ((middleX - box.exactCenterX()) / (box.width() / 2f) * 90f).coerceIn(-90f, 90f)
            val pitch = ((box.top + box.height() * 0.4f - middleY) / (box.height() / 2f) * 90f).coerceIn(-90f, 90f)
            val roll = Math.toDegrees(atan2((left.y - right.y).toDouble(), (left.x - right.x).toDouble())).toFloat()
            Triple(box, floatArrayOf(pitch, yaw, roll), listOf(FaceLandmark(FaceLandmark.LEFT_EYE, left), FaceLandmark(FaceLandmark.RIGHT_EYE, right)))
        }
        // A face keeps its tracking id while faces are seen in consecutive frames.
        if (faces.isEmpty()) tracked = false else if (!tracked) { trackingId++; tracked = true }
        return faces.mapIndexed { i, (box, angles, eyes) ->
            Face(box, angles[0], angles[1], angles[2], if (options.tracking) trackingId + i else null, eyes)
        }
    }

    private fun luma(color: Int) = (299 * (color shr 16 and 0xFF) + 587 * (color shr 8 and 0xFF) + 114 * (color and 0xFF)) / 1000

    private fun isSkin(color: Int): Boolean {
        val r = color shr 16 and 0xFF
        val g = color shr 8 and 0xFF
        val b = color and 0xFF
        return r > 95 && g > 40 && b > 20 && r > g && r > b && r - g > 15
    }
}
