// Stand-in for TensorFlow Lite's support library (its native parts run on Android devices only):
// the called members only. A TensorImage holds a bitmap; ImageProcessor applies its Rot90Ops.
package org.tensorflow.lite.support.image

import android.graphics.Bitmap
import android.graphics.Matrix
import org.tensorflow.lite.support.image.ops.Rot90Op

class TensorImage private constructor(val bitmap: Bitmap) {
    companion object {
        /**
         * Any bitmap config is taken here, while TensorFlow Lite's TensorImage loads only
         * ARGB_8888 bitmaps and throws for others.
         */
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap?) = TensorImage(bitmap!!)
    }
}

class ImageProcessor private constructor(private val ops: List<Rot90Op>) {
    /** Each Rot90Op turns the image counter-clockwise by its count of quarter turns. */
    fun process(image: TensorImage): TensorImage = ops.fold(image) { turned, op ->
        val matrix = Matrix().apply { postRotate(-90f * op.quarterTurns) }
        TensorImage.fromBitmap(Bitmap.createBitmap(turned.bitmap, 0, 0, turned.bitmap.width, turned.bitmap.height, matrix, false))
    }

    class Builder {
        private val ops = ArrayList<Rot90Op>()
        fun add(op: Rot90Op) = apply { ops.add(op) }
        fun build() = ImageProcessor(ops.toList())
    }
}
