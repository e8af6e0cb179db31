/*
 * Computes, for each camera frame, a capture flag from how much the frame changed since the
 * previous one, then runs ML Kit face detection and hands the result to FaceCaptureHandler.
 * analyzeFrame turns the image into an OpenCV Mat and median-blurs it and the stored previous
 * frame. It averages their difference, and a mean above 2 sets the flag. FaceCaptureHandler
 * receives this analyzer, the image, the flag and the status callback. The public flags finished
 * and paused cut this path short with DONE or WAIT messages.
 */
package com.calrovio.android.vision

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.util.Log
import androidx.camera.core.ImageProxy
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.calrovio.android.ui.agent.StatusListener
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc
import kotlin.math.max
import kotlin.math.min

class FaceBrightnessAnalyzer : AgentFaceAnalyzer {
    private val detector: FaceDetector = FaceDetection.getClient(
        FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
            .enableTracking()
            .build()
    )

    var imageSize: Size = Size.Zero

    var paused = false
    var finished = false

    /**
     * Baseline for the difference, kept across calls, so frames must arrive in order; it starts as
     * an all-zero Mat sized like the first frame.
     */
    private var previousFrame: Mat? = null
    var bitmap: Bitmap? = null

    var ready = false

    override val targetResolution: android.util.Size
        get() = android.util.Size(720, 960)


    override fun setViewSize(size: Size) {
    }

    override fun setRegion(topLeft: Offset, bottomRight: Offset) {
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyzeFrame(imageProxy: ImageProxy, callback: StatusListener) {
        // Once finished, each frame only reports DONE and is closed at once, so no detection runs.
        if (finished) {
            callback(VerificationMessage.DONE, "")
            imageProxy.close()
            return
        }
        val mediaImage = imageProxy.image
        if (!paused && mediaImage != null) {
            // Stored portrait-ordered: a 960x720 frame becomes width 720, height 960, whatever the
            // sensor orientation.
            imageSize =
                Size(min(mediaImage.width, mediaImage.height).toFloat(), max(mediaImage.width, mediaImage.height).toFloat())
            val frame = ImageUtils.imageToMat(imageProxy.image!!)
            if (previousFrame == null) {
                previousFrame = Mat.zeros(frame.size(), frame.type())
            }
            // mean difference between the blurred current and previous frames
            val meanValue = run {
                val currentBlurred = Mat()
                val previousBlurred = Mat()
                // Both frames get the same 15-pixel median blur, so the comparison is made between
                // equally smoothed images.
                Imgproc.medianBlur(frame, currentBlurred, 15)
                Imgproc.medianBlur(previousFrame!!, previousBlurred, 15)

                val diff = Mat()
                // For unsigned 8-bit Mats, OpenCV clamps negative results to zero, so only pixels
                // that got brighter raise the mean.
                Core.subtract(currentBlurred, previousBlurred, diff)

                val res = Core.mean(diff).`val`[0]

                previousFrame?.release()
                // The clone is kept as the next baseline before frame is released; keeping frame
                // itself would leave a released Mat.
                previousFrame = frame.clone()
                frame.release()
                diff.release()
                currentBlurred.release()
                previousBlurred.release()
                return@run res
            }

            // Example: a channel-0 mean of 2.5 sets the flag, and 1.8 does not. The first frame is
            // compared with zeros, so its own blurred mean decides.
            val captureFace = meanValue > 2
            val image =
                InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
            detector.process(image)
                .addOnSuccessListener(FaceCaptureHandler(this, mediaImage, captureFace, callback))
                .addOnCompleteListener {
                    // Closing waits for the detection task to complete, so the image stays open
                    // while detection reads it.
                    mediaImage.close()
                    imageProxy.close()
                }
                .addOnFailureListener {
                    Log.e("CALROVIO_SDK", "Error in face detection ${it.localizedMessage}")
                }
        } else {
            // Paused, or no image in the proxy: report WAIT and release the frame so the camera
            // can deliver the next one.
            callback(VerificationMessage.WAIT, "")
            imageProxy.close()
        }
    }

    override fun isReady(): Boolean {
        return ready
    }
}
