/*
 * Receives ML Kit's faces for one camera image and moves the agent's face check forward. A single
 * face in the region at a fitting distance goes to handleStraightFace. Once the analyzer is
 * captured and a pose challenge exists, faces go to handleFace, but only while no upload is
 * running. Each problem is reported to the status listener with a message and a detail string. The
 * shared analyzer flags, frame count and CalroVio's challenge are then reset, so the next good
 * face starts over at the frontal step.
 */
package com.calrovio.android.vision

import android.media.Image
import com.google.mlkit.vision.face.Face
import com.calrovio.android.CalroVio
import com.calrovio.android.ui.agent.StatusListener

class AgentFaceDetectionListener(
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
            if (analyzer.isInRegion(face)) {
                if (analyzer.captured) {
                    // After capture, while no challenge has arrived yet, the user is only told to
                    // hold, and the captured state is kept.
                    if (CalroVio.agentPoseFaceChallenge == null) {
                        resultCallback(VerificationMessage.HOLD, "")
                        return
                    } else {
                        // While a pose upload is running, further frames are dropped with no
                        // message, so only one pose frame is sent at a time.
                        if (!analyzer.uploading) {
                            analyzer.handleFace(face, image, resultCallback)
                        }
                        return
                    }
                } else {
                    // Faces with an eye distance outside 20–70 never reach frontal processing.
                    if (analyzer.eyeDistance(face) < 20.0) {
                        resultCallback(VerificationMessage.FAR, "trackingid: ${face.trackingId}")
                    } else if (analyzer.eyeDistance(face) > 70.0) {
                        resultCallback(VerificationMessage.NEAR, "trackingid: ${face.trackingId}")
                    } else {
                        analyzer.handleStraightFace(face, image, resultCallback)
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
            if (analyzer.captured && analyzer.uploading) {
                return
            }
            resultCallback(VerificationMessage.POSITION_ERROR, "no distance")
        }
        analyzer.captured = false
        analyzer.uploading = false
        CalroVio.resetAgentFaceChallenge()
        analyzer.frameCount = 0
    }
}
