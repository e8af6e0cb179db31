package com.calrovio.android.vision

import android.media.Image
import com.google.mlkit.vision.face.Face
import com.calrovio.android.CalroVio
import com.calrovio.android.ui.agent.StatusListener

class FaceListHandler2(
    private val analyzer: FacePoseChallengeAnalyzer,
    private val resultCallback: StatusListener,
    private val image: Image
) : (List<Face>) -> Unit {
    /**
     * Only a single face moves the flow forward. Each early return skips the reset at the end.
     * Far, near, off-position, multiple faces or an empty frame all clear the upload flags, the
     * challenge and the frame count.
     */
    override fun invoke(faces: List<Face>) {
        if (faces.size == 1) {
            val face = faces[0]
            if (analyzer.checkFaceInOval(face)) {
                if (analyzer.isFaceUploaded()) {
                    if (CalroVio.agentPoseFaceChallenge == null) {
                        resultCallback(VerificationMessage.HOLD, "")
                        return
                    } else {
                        if (!analyzer.isPoseUploadPending()) {
                            analyzer.processPoseFace(face, image, resultCallback)
                        }
                        return
                    }
                } else {
                    // Faces with an eye distance outside 20–70 never reach frontal processing.
                    if (analyzer.getEyeDistance(face) < 20.0) {
                        resultCallback(VerificationMessage.FAR, "trackingid: ${face.trackingId}")
                    } else if (analyzer.getEyeDistance(face) > 70.0) {
                        resultCallback(VerificationMessage.NEAR, "trackingid: ${face.trackingId}")
                    } else {
                        analyzer.processFrontalFace(face, image, resultCallback)
                        return
                    }
                }
            } else {
                resultCallback(VerificationMessage.POSITION_ERROR, "trackingid: ${face.trackingId}")
            }
        } else if (faces.size > 1) {
            resultCallback(VerificationMessage.MULTIPLE_FACES, " no distance ")
        } else {
            // An empty frame while a pose upload is in flight leaves the state alone, so the
            // upload is not undone.
            if (analyzer.isFaceUploaded() && analyzer.isPoseUploadPending()) {
                return
            }
            resultCallback(VerificationMessage.POSITION_ERROR, "no distance")
        }
        analyzer.resetFaceUploaded()
        analyzer.resetPoseUploadPending()
        CalroVio.resetAgentFaceChallenge()
        analyzer.resetFrameCount()
    }
}
