/*
 * Judges the faces ML Kit found in one frame and reports a VerificationMessage through
 * resultCallback, uploading the frame once every check passes. A single face must sit near the
 * image centre, face forward, and fill a share of the image that falls inside a band. The first
 * in-band frame only sets session.ready, which switches to a stricter, closer band for later
 * frames. An upload sets session.paused, stores the bitmap on the session and hands the outcome to
 * UploadResultHandler, while an upload error clears paused again.
 */
package com.calrovio.android.vision

import android.media.Image
import android.util.Log
import com.google.mlkit.vision.face.Face
import com.calrovio.android.api.AgentApi
import com.calrovio.android.ui.agent.StatusListener
import kotlin.math.abs

class FaceCaptureHandler(
    private val session: FaceBrightnessAnalyzer,
    private val image: Image,
    private val holding: Boolean,
    private val resultCallback: StatusListener
) : (List<Face>) -> Unit {
    override fun invoke(faces: List<Face>) {
        if (faces.size == 1) {
            val face = faces[0]
            // These are offsets from the image centre, with the box centre raised by 50 pixels
            // before y is compared. For example, a 480x640 image with a box centre of (300, 420)
            // gives 60 and 50, both under 80.
            val offsetX = (abs((session.imageSize.width / 2).toFloat() - face.boundingBox.centerX()))
            val offsetY = (abs(
                (session.imageSize.height / 2).toFloat() - (face.boundingBox.centerY() - 50)
            ))
            if (offsetX < 80f && offsetY < 80f) {
                if (abs(face.headEulerAngleX) < 20f && abs(face.headEulerAngleY) < 20f && abs(
                        face.headEulerAngleZ
                    ) < 20f
                ) {
                    val faceRatio =
                        (face.boundingBox.width() * face.boundingBox.height()) / (session.imageSize.width * session.imageSize.height)
                    // Before ready the accepted share is 0.25 to 0.4, and after ready it is 0.5 to
                    // 0.8, so the face must come closer.
                    val farThreshold = if (session.ready) 0.5 else 0.25
                    val nearThreshold = if (session.ready) 0.8 else 0.4

                    if (faceRatio < farThreshold) {
                        resultCallback(VerificationMessage.FAR, "")
                    } else if (faceRatio > nearThreshold) {
                        resultCallback(VerificationMessage.NEAR, "")
                    } else {
                        // While holding, an in-band face only gets HOLD and nothing is uploaded.
                        if (holding) {
                            resultCallback(VerificationMessage.HOLD, "")
                        } else if (!session.ready) {
                            session.ready = true
                            resultCallback(VerificationMessage.POSITION_ERROR, "")
                        } else {
                            Log.e("CALROVIO_SDK", "Uploading face image!!!")
                            // paused is set before the upload call starts, and cleared again when
                            // the upload fails, so a later frame is uploaded.
                            session.paused = true
                            session.bitmap = ImageUtils.imageToBitmap(image)
                            resultCallback(VerificationMessage.WAIT, "")
                            AgentApi.uploadAgentFrame(
                                session.bitmap!!,
                                UploadResultHandler(session, resultCallback),
                                { UploadErrorLogger(it); session.paused = false }
                            )
                        }
                    }
                } else {
                    resultCallback(VerificationMessage.LOOK_STRAIGHT_ERROR, "")
                }
            } else {
                resultCallback(VerificationMessage.POSITION_ERROR, "")
            }
        } else if (faces.size > 1) {
            resultCallback(VerificationMessage.MULTIPLE_FACES, "")
        } else {
            resultCallback(VerificationMessage.POSITION_ERROR, "")
        }
    }
}
