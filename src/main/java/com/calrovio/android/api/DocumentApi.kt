/*
 * Sends the identity-document steps of a session: the reference, back and authentication frames,
 * the OCR request and the ID-to-selfie match. Every method needs both the SDK token and the
 * session id; if either is null, it reports "API not initialized" before any work is done. Frames
 * are base64-encoded on the calling thread, after both checks pass and before the request is
 * built. Each reply goes to a listener built from the caller's callbacks.
 */
package com.calrovio.android.api

import android.graphics.Bitmap
import com.androidnetworking.AndroidNetworking
import com.calrovio.android.vision.BackFrameUploadCallback
import com.calrovio.android.vision.ImageUtils
import com.calrovio.android.api.utils.ApiEndpoint

object DocumentApi {

    @JvmField
    var documentAuthenticated = false

    /**
     * passport is sent as the text "true" or "false", e.g. false gives passport=false.
     */
    fun uploadReferenceFrame(frame: Bitmap, passport: Boolean, onSuccess: (String) -> Unit, onError: (String) -> Unit) {
        CalrovioSdk.apiToken?.let { token ->
            CalrovioSdk.sessionId?.let { sessionId ->
                val encodedImage = ImageUtils.encodeBitmapToBase64(frame, 85)
                AndroidNetworking.post(ApiEndpoint.UPLOAD_REFERENCE_FRAME.url)
                        .addHeaders("Authorization", "Api-Token $token")
                        .addBodyParameter("session", sessionId)
                        .addBodyParameter("image", encodedImage)
                        .addBodyParameter("passport", if (passport) "true" else "false")
                        .build()
                        .getAsJSONObject(ReferenceFrameUploadListener(onSuccess, onError))
            }
        } ?: onError.invoke("API not initialized")
    }

    fun uploadBackFrame(frame: Bitmap, onSuccess: BackFrameUploadCallback, onError: (String) -> Unit) {
        CalrovioSdk.apiToken?.let { token ->
            CalrovioSdk.sessionId?.let { sessionId ->
                val encodedImage = ImageUtils.encodeBitmapToBase64(frame, 85)
                AndroidNetworking.post(ApiEndpoint.UPLOAD_BACK_FRAME.url)
                        .addHeaders("Authorization", "Api-Token $token")
                        .addBodyParameter("session", sessionId)
                        .addBodyParameter("image", encodedImage)
                        .build()
                        .getAsJSONObject(CardBackUploadListener(onSuccess, onError))
            }
        } ?: onError.invoke("API not initialized")
    }

    fun uploadAuthenticationFrame(frame: Bitmap, onSuccess: (Int) -> Unit, onError: (String) -> Unit) {
        CalrovioSdk.apiToken?.let { token ->
            CalrovioSdk.sessionId?.let { sessionId ->
                val encodedImage = ImageUtils.encodeBitmapToBase64(frame, 85)
                AndroidNetworking.post(ApiEndpoint.UPLOAD_AUTHENTICATION_FRAME.url)
                        .addHeaders("Authorization", "Api-Token $token")
                        .addBodyParameter("session", sessionId)
                        .addBodyParameter("image", encodedImage)
                        .build()
                        .getAsJSONObject(CardAuthListener(onSuccess, onError))
            }
        } ?: onError.invoke("API not initialized")
    }

    /**
     * Either data string may be null. A null string is left out of the body rather than sent, so
     * with both null the request carries only session and language.
     */
    fun runOcr(barcodeData: String?, ocrData: String?, onSuccess: () -> Unit, onError: (String) -> Unit) {
        CalrovioSdk.apiToken?.let { token ->
            CalrovioSdk.sessionId?.let { sessionId ->
                val builder = AndroidNetworking.post(ApiEndpoint.RUN_OCR.url)
                        .addHeaders("Authorization", "Api-Token $token")
                        .addBodyParameter("session", sessionId)
                        .addBodyParameter("language", "en")

                if (ocrData != null) {
                    // These calls add to the same builder that build() later sends, so parameters
                    // added inside the ifs join that request.
                    builder.addBodyParameter("ocr_data", ocrData)
                }
                if (barcodeData != null) {
                    builder.addBodyParameter("barcode_data", barcodeData)
                }

                builder.build()
                        .getAsJSONObject(OcrListener(onSuccess, onError))
            }
        } ?: onError.invoke("API not initialized")
    }

    /**
     * Carries only the session id and no image data.
     */
    fun matchIdToSelfie(onSuccess: () -> Unit, onError: (String) -> Unit) {
        CalrovioSdk.apiToken?.let { token ->
            CalrovioSdk.sessionId?.let { sessionId ->
                AndroidNetworking.post(ApiEndpoint.ID_TO_SELFIE_MATCHING.url)
                        .addHeaders("Authorization", "Api-Token $token")
                        .addBodyParameter("session", sessionId)
                        .build()
                        .getAsJSONObject(IdSelfieListener(onSuccess, onError))
            }
        } ?: onError.invoke("API not initialized")
    }
}
