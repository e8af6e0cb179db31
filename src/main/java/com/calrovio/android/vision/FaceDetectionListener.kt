/*
 * Handles each face-detection result. With exactly one face inside the oval, it either reports a
 * distance problem based on the eye distance or passes the face to FaceAnalyzer for the frontal or
 * pose step; otherwise it reports a position or multiple-face error. Once the face is uploaded,
 * and while a pose upload is pending with no face in view, it returns early. Every other outcome
 * clears both upload flags, resets the face challenge and zeroes stableFrameCount, so capture
 * starts over.
 */
package com.calrovio.android.vision

import android.media.Image

import com.google.mlkit.vision.face.Face
import com.calrovio.android.CalroVio
import com.calrovio.android.ui.facedetection.StatusChangeAction

internal class FaceDetectionListener(
    private val faceAnalyzer: FaceAnalyzer,
    private val resultCallback: StatusChangeAction,
    private val image: Image
) : (List<Face>) -> Unit {
    fun onFacesDetected(faces: List<Face>) {
        when {
            faces.size == 1 -> {
                val face = faces[0]
                if (faceAnalyzer.isFaceInOval(face)) {
                    if (faceAnalyzer.faceUploaded) {
                        if (CalroVio.poseFaceChallenge == null) {
                            resultCallback.invoke(
                                FaceDetectionMessage.HOLD,
                                "trackingid: ${face.trackingId}"
                            )
                        } else if (!faceAnalyzer.poseUploadPending) {
                            faceAnalyzer.handlePoseFace(face, image, resultCallback)
                        }
                        return
                    } else if (faceAnalyzer.getEyeDistance(face) < 20) {
                        resultCallback.invoke(
                            FaceDetectionMessage.FAR,
                            "trackingid: ${face.trackingId}"
                        )
                    } else if (faceAnalyzer.getEyeDistance(face) > 70) {
                        resultCallback.invoke(
                            FaceDetectionMessage.NEAR,
                            "trackingid: ${face.trackingId}"
                        )
                    } else {
                        faceAnalyzer.handleFrontalFace(face, image, resultCallback)
                        return
                    }
                } else {
                    resultCallback.invoke(
                        FaceDetectionMessage.POSITION_ERROR,
                        "trackingid: ${face.trackingId}"
                    )
                }
            }
            faces.size > 1 -> {
                resultCallback.invoke(FaceDetectionMessage.MULTIPLE_FACES, " no distance ")
            }
            else -> {
                // When no face is seen while a pose upload is pending, the current state is kept
                // instead of being reset.
                if (faceAnalyzer.faceUploaded && faceAnalyzer.poseUploadPending) {
                    return
                }

                resultCallback.invoke(FaceDetectionMessage.POSITION_ERROR, "no distance")
            }
        }

        faceAnalyzer.faceUploaded = false
        faceAnalyzer.poseUploadPending = false
        CalroVio.resetFaceChallenge()
        faceAnalyzer.stableFrameCount = 0
    }

    override fun invoke(faces: List<Face>) {
        onFacesDetected(faces)
    }
}
