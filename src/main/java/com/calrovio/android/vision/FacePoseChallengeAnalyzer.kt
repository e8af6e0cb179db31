/*
 * Guides a face through a forward-facing step and a turned-head step using ML Kit face detection
 * on each camera frame. analyzeFrame sends the frame to the detector and passes results, with this
 * analyzer, to AgentFaceDetectionListener. handleStraightFace and handleFace are the per-face
 * steps. Both share frameCount, captured and uploading. After requiredFrames qualifying frames,
 * the straight step uploads a frame to get a challenge, and the pose step uploads one turned to
 * the challenged side. setViewSize and setRegion must be called first, or isInRegion compares
 * against zero sizes.
 */
package com.calrovio.android.vision

import android.media.Image
import android.util.Log
import androidx.camera.core.ExperimentalGetImage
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
import com.calrovio.android.ui.agent.StatusListener
import kotlin.math.abs
import kotlin.math.hypot

class FacePoseChallengeAnalyzer: AgentFaceAnalyzer {
    private val detector: FaceDetector = FaceDetection.getClient(
        FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
            .enableTracking()
            .build()
    )

    /**
     * Qualifying frames needed before an upload; the counter goes back to 0 after each upload or
     * reset.
     */
    private val requiredFrames = 4

    private var imageSize = Size.Zero
    private var viewSize = Size.Zero
    private var topLeft = Offset.Zero
    private var bottomRight = Offset.Zero
    var captured = false
    var uploading = false

    var frameCount = 0

    override val targetResolution: android.util.Size
        get() = android.util.Size(480, 640)

    override fun setViewSize(size: Size) {
        viewSize = size
    }

    override fun setRegion(
        topLeft: Offset,
        bottomRight: Offset
    ) {
        this.topLeft = topLeft
        this.bottomRight = bottomRight
    }


    @ExperimentalGetImage
    override fun analyzeFrame(imageProxy: ImageProxy, callback: StatusListener) {
        val mediaImage = imageProxy.image
        if (mediaImage != null) {
            if (imageSize == Size.Zero) {
                // Set once, from the first frame only, with width and height swapped: a 640x480
                // buffer gives 480x640.
                imageSize = Size(mediaImage.height.toFloat(), mediaImage.width.toFloat())
            }

            val image =
                InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
            detector.process(image)
                .addOnSuccessListener(AgentFaceDetectionListener(this, callback, mediaImage))
                .addOnCompleteListener {
                    mediaImage.close()
                    imageProxy.close()
                }
                .addOnFailureListener {
                    Log.e("CALROVIO_SDK", "Error while face detection: ${it.localizedMessage}")
            }
        } else {
            imageProxy.close()
        }
    }

    override fun isReady(): Boolean {
        return true
    }

    /**
     * The face must be inside the region and nearly upright, with pitch and roll each under 20
     * degrees. Yaw must then pass the challenge side: above 25 for "left" and below -25 for
     * "right". Yaw strictly between -25 and 25 keeps the counter. Any other yaw resets it, such as
     * -30 or exactly 25 under "left", unless no challenge is set. Counted frames need not be
     * consecutive. Each call that does not upload repeats the LOOK_LEFT or LOOK_RIGHT prompt.
     */
    fun handleFace(face: Face, mediaImage: Image, callback: (VerificationMessage, String) -> Unit) {
        if (isInRegion(face)) {
            //check for head tilt
            if (abs(face.headEulerAngleX) < 20 && abs(face.headEulerAngleZ) < 20) {
                // here look for head Pose
                if (CalroVio.agentPoseFaceChallenge == "left" && face.headEulerAngleY > 25
                    || CalroVio.agentPoseFaceChallenge == "right" && face.headEulerAngleY < -25
                ) {
                    //head turned to the requested side, count frame
                    frameCount++
                // if not the above conditions meet, reset
                } else {
                    //head outside the tolerated ranges, reset counter
                    if (face.headEulerAngleY >= -10 && face.headEulerAngleY <= 10 || face.headEulerAngleY > -25 && face.headEulerAngleY < -10 || face.headEulerAngleY > 10 && face.headEulerAngleY < 25) {
                        //do nothing
                    } else {
                        // With no challenge set, a wrong-side yaw neither counts nor resets, and
                        // no prompt follows.
                        if (CalroVio.agentPoseFaceChallenge != null) {
                            captured = false
                            uploading = false
                            CalroVio.resetAgentFaceChallenge()
                            frameCount = 0
                        }
                    }
                }
                if (frameCount >= requiredFrames) {
                    callback.invoke(VerificationMessage.WAIT, "trackingid: ${face.trackingId}")
                    // FaceChallengeCallback gets the status callback and this face; uploading
                    // marks the request as sent, and the counter restarts.
                    CalroVio.uploadAgentPoseFaceFrame(mediaImage, FaceChallengeCallback(callback, face))
                    uploading = true
                    frameCount = 0
                } else {
                    if(CalroVio.agentPoseFaceChallenge == "left") {
                        callback.invoke(VerificationMessage.LOOK_LEFT, "")
                    }else if(CalroVio.agentPoseFaceChallenge == "right"){
                        callback.invoke(VerificationMessage.LOOK_RIGHT, "")
                    }
                }
            } else {
                // Tilted or out-of-region faces drop all progress and the server-side challenge
                // state through CalroVio, not just the local counter.
                captured = false
                uploading = false
                CalroVio.resetAgentFaceChallenge()
                callback.invoke(VerificationMessage.TILT_ERROR, "")
                frameCount = 0
            }
        } else {
            captured = false
            uploading = false
            CalroVio.resetAgentFaceChallenge()
            callback.invoke(VerificationMessage.POSITION_ERROR, "")
            frameCount = 0
        }
    }

    // counts frames with the head facing forward, then uploads one to get a pose challenge
    fun handleStraightFace(face: Face, mediaImage: Image, callback: (VerificationMessage, String) -> Unit) {
        if (isInRegion(face)) {
            if (abs(face.headEulerAngleX) < 20 && abs(face.headEulerAngleZ) < 20) {
                // Unlike handleFace, any yaw outside -10..10 resets at once, and counting itself
                // sends no status message.
                if (face.headEulerAngleY >= -10 && face.headEulerAngleY <= 10) {
                    frameCount++
                    if (frameCount >= requiredFrames) {
                        // captured is set before the upload call; this method does not check
                        // captured or uploading itself.
                        captured = true
                        CalroVio.uploadAgentFaceFrameAndGetChallenge(mediaImage)
                        frameCount = 0
                    }
                } else {
                    callback.invoke(VerificationMessage.LOOK_STRAIGHT_ERROR, "")
                    captured = false
                    uploading = false
                    CalroVio.resetAgentFaceChallenge()
                    frameCount = 0
                }
            } else {
                callback.invoke(VerificationMessage.TILT_ERROR, "")
                captured = false
                uploading = false
                CalroVio.resetAgentFaceChallenge()
                frameCount = 0
            }
        } else {
            callback.invoke(VerificationMessage.POSITION_ERROR, "")
            captured = false
            uploading = false
            CalroVio.resetAgentFaceChallenge()
            frameCount = 0
        }
    }


    // scales the face box to view coordinates, mirrors it horizontally and checks it against the region
    fun isInRegion(face: Face): Boolean {
        // Example: view width 1080, image width 480 give a scale of 2.25. Box left 100 and right
        // 300 scale to 225 and 675. Mirrored, they span 405 to 855, which must lie within
        // topLeft.x and bottomRight.x. Top and bottom are scaled without mirroring.
        val scaledLeft = (viewSize.width / imageSize.width) * face.boundingBox.left
        val mirroredRight = viewSize.width - scaledLeft
        val scaledTop = (viewSize.height / imageSize.height) * face.boundingBox.top
        val scaledRight = (viewSize.width / imageSize.width) * face.boundingBox.right
        val mirroredLeft = viewSize.width - scaledRight
        val scaledBottom = (viewSize.height / imageSize.height) * face.boundingBox.bottom
        return mirroredLeft >= topLeft.x && scaledTop >= topLeft.y && mirroredRight <= bottomRight.x && scaledBottom <= bottomRight.y
    }

    fun eyeDistance(face: Face): Double {
        val leftEyeLandmark = face.getLandmark(FaceLandmark.LEFT_EYE)
        val rightEyeLandmark = face.getLandmark(FaceLandmark.RIGHT_EYE)
        val eyeDistance =
            hypot(
                (leftEyeLandmark!!.position.x - rightEyeLandmark!!.position.x).toDouble(),
                (leftEyeLandmark.position.y - rightEyeLandmark.position.y).toDouble()
            )
        // Eye landmark distance in image pixels, divided by 3: eyes at (100,200) and (160,280)
        // give 100, then 33.33. A missing landmark throws on the !!.
        return eyeDistance / 3
    }
}
