/*
 * Uploads single face frames for a session: one method sends a face frame, the other a pose frame.
 * Both base64-encode the frame with toBase64Frame and send it at high priority. Both need the SDK
 * token and session id; if either is null, no encoding happens and the error callback gets "API
 * not initialized".
 */
package com.calrovio.android.api

import android.graphics.Bitmap
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.calrovio.android.CallbackRunner
import com.calrovio.android.vision.ImageUtils
import com.calrovio.android.api.utils.ApiEndpoint

object FaceFrameApi {

    fun uploadFaceFrame(bitmap: Bitmap, onSuccess: (String) -> Unit, onError: (String) -> Unit) {
        CalrovioSdk.apiToken?.let { token ->
            CalrovioSdk.sessionId?.let { sessionId ->
                val encodedImage = ImageUtils.toBase64Frame(bitmap)
                AndroidNetworking.post(ApiEndpoint.UPLOAD_FACE_FRAME.url)
                        .addHeaders("Authorization", "Api-Token $token")
                        .setPriority(Priority.HIGH)
                        .addBodyParameter("session", sessionId)
                        .addBodyParameter("image", encodedImage)
                        .build()
                        .getAsJSONObject(FaceChallengeListener(onSuccess, onError))
            }
        } ?: onError.invoke("API not initialized")
    }

    /**
     * Same request shape as uploadFaceFrame; only the endpoint, the listener and the success type
     * differ, a CallbackRunner here instead of a String callback.
     */
    fun uploadPoseFaceFrame(bitmap: Bitmap, onSuccess: CallbackRunner, onError: (String) -> Unit) {
        CalrovioSdk.apiToken?.let { token ->
            CalrovioSdk.sessionId?.let { sessionId ->
                val encodedImage = ImageUtils.toBase64Frame(bitmap)
                AndroidNetworking.post(ApiEndpoint.UPLOAD_POSE_FACE_FRAME.url)
                        .addHeaders("Authorization", "Api-Token $token")
                        .setPriority(Priority.HIGH)
                        .addBodyParameter("session", sessionId)
                        .addBodyParameter("image", encodedImage)
                        .build()
                        .getAsJSONObject(FaceFrameUploadListener(onSuccess, onError))
            }
        } ?: onError.invoke("API not initialized")
    }

}
