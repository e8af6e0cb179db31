/*
 * The camera passes each frame to analyzeFrame, which reports to the listener it is given.
 * setRegion takes the corners of the target area and setViewSize the preview's size.
 * targetResolution is the frame size the analyzer asks for.
 */
package com.calrovio.android.vision

import android.util.Size
import androidx.camera.core.ImageProxy
import androidx.compose.ui.geometry.Offset
import com.calrovio.android.ui.agent.StatusListener

/**
 * Agent face counterpart of ImageAnalyzer; it reports through a StatusListener and exposes isReady
 * rather than isActive.
 */
interface AgentFaceAnalyzer {
    fun analyzeFrame(imageProxy: ImageProxy, statusListener: StatusListener)

    val targetResolution: Size

    fun isReady(): Boolean

    fun setRegion(from: Offset, to: Offset)

    fun setViewSize(size: androidx.compose.ui.geometry.Size)
}
