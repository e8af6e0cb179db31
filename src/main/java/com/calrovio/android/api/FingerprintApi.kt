/*
 * Uploads fingerprint captures as multipart requests. One method sends the four fingers with an
 * optional thumb; the other sends a thumb on its own. For each finger the request carries a base64
 * image, ISO and WSQ files and a score, plus the whole hand frame, the retry count, the hand label
 * and a fixed "meta" value. Both methods post to the same endpoint and differ only in the fields
 * they include and the listener that handles the reply.
 */
package com.calrovio.android.api

import android.graphics.Bitmap
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.calrovio.android.vision.FingerprintCompleteAction
import com.calrovio.android.vision.FingerprintFinishAction
import com.calrovio.android.vision.ImageUtils
import com.calrovio.android.api.utils.ApiEndpoint
import java.io.File

object FingerprintApi {
    /**
     * Parameters come in finger groups (index, middle, ring, little, thumb) across images, ISO
     * files, WSQ files and scores. The thumb entries are nullable and are sent only together.
     */
    fun uploadFingerprintCapture(ifImage: Bitmap,
                                 mfImage: Bitmap,
                                 rfImage: Bitmap,
                                 pfImage: Bitmap,
                                 tImage: Bitmap?,
                                 captureFrame: Bitmap,
                                 ifISO: File,
                                 mfISO: File,
                                 rfISO: File,
                                 pfISO: File,
                                 tISO: File?,
                                 ifWSQ: File,
                                 mfWSQ: File,
                                 rfWSQ: File,
                                 pfWSQ: File,
                                 tWSQ: File?,
                                 indexScore: Int,
                                 middleScore: Int,
                                 ringScore: Int,
                                 littleScore: Int,
                                 thumbScore: Int?,
                                 retries: Int,
                                 hand: String,
                                 onSuccess: FingerprintCompleteAction,
                                 onError: (String) -> Unit) {
        // A null token or null session id skips all encoding and file parts and reports "API not
        // initialized".
        CalrovioSdk.apiToken?.let { token ->
            CalrovioSdk.sessionId?.let { sessionId ->
                val builder = AndroidNetworking.upload(ApiEndpoint.FINGERPRINT_CAPTURE.url)
                        .addHeaders("Authorization", "Api-Token $token")
                        .addMultipartParameter("session", sessionId)
                        .addMultipartParameter("index", ImageUtils.encodeBitmapToBase64(ifImage))
                        .addMultipartParameter("middle", ImageUtils.encodeBitmapToBase64(mfImage))
                        .addMultipartParameter("ring", ImageUtils.encodeBitmapToBase64(rfImage))
                        .addMultipartParameter("little", ImageUtils.encodeBitmapToBase64(pfImage))
                        .addMultipartParameter("hand_image", ImageUtils.encodeBitmapToBase64(captureFrame))
                        .addMultipartFile("index_iso", ifISO)
                        .addMultipartFile("middle_iso", mfISO)
                        .addMultipartFile("ring_iso", rfISO)
                        .addMultipartFile("little_iso", pfISO)
                        .addMultipartFile("index_wsq", ifWSQ)
                        .addMultipartFile("middle_wsq", mfWSQ)
                        .addMultipartFile("ring_wsq", rfWSQ)
                        .addMultipartFile("little_wsq", pfWSQ)
                        .addMultipartParameter("index_score", indexScore.toString())
                        .addMultipartParameter("middle_score", middleScore.toString())
                        .addMultipartParameter("ring_score", ringScore.toString())
                        .addMultipartParameter("little_score", littleScore.toString())
                        .addMultipartParameter("retries", retries.toString())
                        .addMultipartParameter("hand", hand)
                        .addMultipartParameter("meta", "meta")

                // All four thumb values must be non-null for any thumb field to be sent. If, say,
                // tImage and tISO are present but tWSQ is null, the request goes out with no thumb
                // fields at all.
                if (tImage != null && tISO != null && tWSQ != null && thumbScore != null) {
                    builder.addMultipartParameter("thumb", ImageUtils.encodeBitmapToBase64(tImage))
                            .addMultipartFile("thumb_iso", tISO)
                            .addMultipartFile("thumb_wsq", tWSQ)
                            .addMultipartParameter("thumb_score", thumbScore.toString())
                }

                // Priority and build are applied after the optional thumb block, so the same
                // builder carries every part added above.
                builder.setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(FingerprintUploadListener(onSuccess, onError))
            }
        } ?: onError.invoke("API not initialized")

    }

    /**
     * Sends only thumb fields, with no index, middle, ring or little entries, to the same endpoint
     * as uploadFingerprintCapture. Every argument here is non-null, so the thumb parts are always
     * present.
     */
    fun uploadThumbFingerprint(
            tImage: Bitmap, captureFrame: Bitmap, tISO: File, tWSQ: File, thumbScore: Int, retries: Int, hand: String,
            onSuccess: FingerprintFinishAction,
            onError: (String) -> Unit) {
        CalrovioSdk.apiToken?.let { token ->
            CalrovioSdk.sessionId?.let { sessionId ->
                AndroidNetworking.upload(ApiEndpoint.FINGERPRINT_CAPTURE.url)
                        .addHeaders("Authorization", "Api-Token $token")
                        .addMultipartParameter("session", sessionId)
                        .addMultipartParameter("thumb", ImageUtils.encodeBitmapToBase64(tImage))
                        .addMultipartParameter("hand_image", ImageUtils.encodeBitmapToBase64(captureFrame))
                        .addMultipartFile("thumb_iso", tISO)
                        .addMultipartFile("thumb_wsq", tWSQ)
                        .addMultipartParameter("thumb_score", thumbScore.toString())
                        .addMultipartParameter("retries", retries.toString())
                        .addMultipartParameter("hand", hand)
                        .addMultipartParameter("meta", "meta")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(ThumbUploadListener(onSuccess, onError))
            }
        } ?: onError.invoke("API not initialized")
    }
}
