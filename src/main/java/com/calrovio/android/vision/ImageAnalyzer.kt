/*
 * initialize prepares the analyzer with a Context. setViewSize and setRegion give it the preview
 * size and the corners of the target area. isActive reports whether it is running. captureBitmap
 * returns a Bitmap, or null when it has none.
 */
package com.calrovio.android.vision

import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import androidx.camera.core.ImageProxy
import androidx.compose.ui.geometry.Offset
import com.calrovio.android.ui.facedetection.StatusChangeAction

/**
 * Contract for analyzers fed CameraX ImageProxy frames; each analyzeImage call also passes the
 * StatusChangeAction to report to.
 */
interface ImageAnalyzer {
    fun analyzeImage(imageProxy: ImageProxy, statusChangeAction: StatusChangeAction)

    fun captureBitmap(): Bitmap?

    val targetResolution: Size

    fun initialize(context: Context)

    fun isActive(): Boolean

    fun setViewSize(size: androidx.compose.ui.geometry.Size)

    fun setRegion(from: Offset, to: Offset)
}
