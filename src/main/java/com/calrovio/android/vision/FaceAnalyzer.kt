/*
 * Runs ML Kit face detection on camera frames and turns each face's position and head angles into
 * status messages and CalroVio upload calls. analyzeImage sends the rotated frame to the detector,
 * passes results to FaceDetectionListener with this analyzer and the frame, and releases the frame
 * when the task completes. Both handlers share stableFrameCount: good frames raise it, reaching
 * requiredFrames triggers an upload, and a failed check clears the count, both upload flags and
 * the CalroVio challenge.
 */
package com.calrovio.android.vision

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.media.Image
import android.util.Log
import androidx.camera.core.ImageProxy
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.face.FaceLandmark
import com.calrovio.android.CalroVio
import com.calrovio.android.ui.facedetection.StatusChangeAction
import kotlin.math.abs
import kotlin.math.hypot

internal class FaceAnalyzer : ImageAnalyzer {
    override val targetResolution: android.util.Size
        get() = android.util.Size(480, 640)

    /**
     * Landmark mode ALL supplies the eye landmarks that getEyeDistance dereferences, and tracking
     * fills in face.trackingId, which the status messages embed.
     */
    private val detector: FaceDetector = FaceDetection.getClient(
        FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
            .enableTracking()
            .build()
    )
    /**
     * The fourth qualifying frame triggers an upload.
     */
    private val requiredFrames = 4
    private var imageSize: Size = Size(0.0f, 0.0f)
    private var viewSize: Size = Size(0.0f, 0.0f)
    private var ovalTopLeft: Offset = Offset(0f, 0f)
    private var ovalBottomRight: Offset = Offset(0f, 0f)
    internal var faceUploaded = false
    internal var poseUploadPending = false
    /**
     * Shared by both handlers, and reset to 0 after each upload and on each failed check.
     */
    internal var stableFrameCount = 0

    override fun setViewSize(size: Size) {
        this.viewSize = size
    }

    override fun setRegion(ovalTopLeft: Offset, ovalBottomRight: Offset) {
        this.ovalTopLeft = ovalTopLeft
        this.ovalBottomRight = ovalBottomRight
    }

    override fun initialize(context: Context) {}

    override fun captureBitmap(): Bitmap? {
        return null
    }

    override fun isActive(): Boolean {
        return true
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyzeImage(imageProxy: ImageProxy, resultCallback: StatusChangeAction) {
        val image = imageProxy.image
        if (image != null) {
            if (imageSize == Size.Zero) {
                // Only the first frame sets this, with width and height swapped, so a buffer 640
                // wide and 480 tall is stored as 480 by 640.
                imageSize = Size(image.height.toFloat(), image.width.toFloat())
            }
            detector.process(
                InputImage.fromMediaImage(
                    image,
                    imageProxy.imageInfo.rotationDegrees
                )
            ).addOnSuccessListener(FaceDetectionListener(this, resultCallback, image))
                .addOnCompleteListener {
                    // The complete listener runs on success and on failure alike, so the image and
                    // the proxy are closed either way and CameraX can deliver the next frame.
                    image.close()
                    imageProxy.close()
                }.addOnFailureListener(fun(exception: Exception) {
                    logFailure(exception)
                })
        } else {
            imageProxy.close()
        }
    }

    private fun logFailure(e: Exception) {
        Log.e("CALROVIO_SDK", "Error while face detection: ${e.localizedMessage}")
    }

    /**
     * Checks run in order: the box must be inside the oval, pitch and roll must be under 20
     * degrees, and yaw must be within -10 to 10. A passing frame sends no message, and the fourth
     * one sets faceUploaded, uploads and restarts the count. A failure, such as a yaw of 12 giving
     * LOOK_STRAIGHT_ERROR, also resets the flags, the count and the challenge.
     */
    internal fun handleFrontalFace(
        face: Face,
        image: Image,
        resultCallback: (result: FaceDetectionMessage, trackingId: String) -> Unit
    ) {
        if (isFaceInOval(face)) {
            if (abs(face.headEulerAngleX) < 20 && abs(face.headEulerAngleZ) < 20) {
                if (face.headEulerAngleY >= -10 && face.headEulerAngleY <= 10) {
                    stableFrameCount++
                    if (stableFrameCount >= requiredFrames) {
                        faceUploaded = true
                        CalroVio.uploadFaceFrameAndGetChallenge(image)
                        stableFrameCount = 0
                    }
                } else {
                    resultCallback(
                        FaceDetectionMessage.LOOK_STRAIGHT_ERROR,
                        "trackingid: ${face.trackingId}"
                    )
                    faceUploaded = false
                    poseUploadPending = false
                    CalroVio.resetFaceChallenge()
                    stableFrameCount = 0
                }
            } else {
                resultCallback(FaceDetectionMessage.TILT_ERROR, "trackingid: ${face.trackingId}")
                faceUploaded = false
                poseUploadPending = false
                CalroVio.resetFaceChallenge()
                stableFrameCount = 0
            }
        } else {
            resultCallback(FaceDetectionMessage.POSITION_ERROR, "trackingid: ${face.trackingId}")
            faceUploaded = false
            poseUploadPending = false
            CalroVio.resetFaceChallenge()
            stableFrameCount = 0
        }
    }

    /**
     * A frame counts only when yaw passes 25 in the challenged direction: above 25 for left, below
     * -25 for right. Yaw strictly between -25 and 25 leaves the count alone, so counted frames
     * need not be consecutive. Any other yaw, such as -30 under a left challenge, resets
     * everything while a challenge is set.
     */
    internal fun handlePoseFace(
        face: Face,
        image: Image,
        resultCallback: (result: FaceDetectionMessage, trackingId: String) -> Unit
    ) {
        if (isFaceInOval(face)) {
            if (abs(face.headEulerAngleX) < 20 && abs(face.headEulerAngleZ) < 20) {
                if (CalroVio.poseFaceChallenge == "left" && face.headEulerAngleY > 25 ||
                    CalroVio.poseFaceChallenge == "right" && face.headEulerAngleY < -25
                ) {
                    stableFrameCount++
                } else {
                    // A neutral or only slightly turned head keeps the current challenge
                    if (face.headEulerAngleY in -10f..10f ||
                        (face.headEulerAngleY > -25 && face.headEulerAngleY < -10) ||
                        (face.headEulerAngleY > 10 && face.headEulerAngleY < 25)
                    ) {
                        // Do nothing
                    } else if (CalroVio.poseFaceChallenge != null) {
                        faceUploaded = false
                        poseUploadPending = false
                        CalroVio.resetFaceChallenge()
                        stableFrameCount = 0
                    }
                }
                // On reaching requiredFrames this reports WAIT, uploads with resultCallback
                // wrapped in a TrackingIdReporter for this face, and sets poseUploadPending.
                if (stableFrameCount >= requiredFrames) {
                    resultCallback(FaceDetectionMessage.WAIT, "trackingid: ${face.trackingId}")
                    CalroVio.uploadPoseFaceFrame(
                        image,
                        resultCallback = TrackingIdReporter(resultCallback, face)
                    )
                    poseUploadPending = true
                    stableFrameCount = 0
                } else {
                    // Otherwise the user is prompted for the challenged direction, and when there
                    // is no known challenge nothing is sent.
                    if (CalroVio.poseFaceChallenge == "left") {
                        resultCallback(
                            FaceDetectionMessage.LOOK_LEFT,
                            "trackingid: ${face.trackingId}"
                        )
                    } else if (CalroVio.poseFaceChallenge == "right") {
                        resultCallback(
                            FaceDetectionMessage.LOOK_RIGHT,
                            "trackingid: ${face.trackingId}"
                        )
                    }
                }
            } else {
                faceUploaded = false
                poseUploadPending = false
                CalroVio.resetFaceChallenge()
                resultCallback(FaceDetectionMessage.TILT_ERROR, "trackingid: ${face.trackingId}")
                stableFrameCount = 0
            }
        } else {
            faceUploaded = false
            poseUploadPending = false
            CalroVio.resetFaceChallenge()
            // This branch reports an empty tracking string instead of the face's id.
            resultCallback(FaceDetectionMessage.POSITION_ERROR, "")
            stableFrameCount = 0
        }
    }

    /**
     * Scales the box into view coordinates, x by viewWidth/imageWidth and y by
     * viewHeight/imageHeight, and mirrors x as viewWidth minus the scaled value, so the box's
     * right edge becomes its left edge. The whole box must fit in the rectangle between the oval
     * corners. For example, a scale of 1080/480 = 2.25 maps a right edge of 300 to 1080 - 675 =
     * 405, which must be at least ovalTopLeft.x.
     */
    internal fun isFaceInOval(face: Face): Boolean {
        return viewSize.width - (face.boundingBox.right * (viewSize.width / imageSize.width)) >= ovalTopLeft.x &&
                face.boundingBox.top * (viewSize.height / imageSize.height) >= ovalTopLeft.y &&
                viewSize.width - (face.boundingBox.left * (viewSize.width / imageSize.width)) <= ovalBottomRight.x &&
                face.boundingBox.bottom * (viewSize.height / imageSize.height) <= ovalBottomRight.y
    }

    /**
     * Returns a third of the distance between the eye landmarks, so eyes at (100, 200) and (160,
     * 280) give 100 / 3 ≈ 33.3; a missing landmark makes the !! throw.
     */
    internal fun getEyeDistance(it: Face): Double {
        val leftEye = it.getLandmark(FaceLandmark.LEFT_EYE)!!.position
        val rightEye = it.getLandmark(FaceLandmark.RIGHT_EYE)!!.position
        return hypot((leftEye.x - rightEye.x).toDouble(), (leftEye.y - rightEye.y).toDouble()) / 3
    }
}
