/*
 * Example: a 640×480 image gives a 640×480 Y plane and 320×240 U and V planes. Integer division
 * rounds odd sizes down, so a width of 641 gives a chroma width of 320.
 */
package com.calrovio.android.vision

import android.media.Image

/**
 * The planes of a YUV_420_888 image: full-size luma, and chroma at half width and height.
 */
class ImagePlanes(image: Image) {
    val y = PlaneData(image.width, image.height, image.planes[0])
    val u = PlaneData(image.width / 2, image.height / 2, image.planes[1])
    val v = PlaneData(image.width / 2, image.height / 2, image.planes[2])
}
