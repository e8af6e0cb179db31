// Stand-in for TensorFlow Lite's Rot90Op (see TensorImage.kt).
package org.tensorflow.lite.support.image.ops

class Rot90Op(val quarterTurns: Int)
