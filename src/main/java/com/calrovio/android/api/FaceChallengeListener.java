/*
 * Network callback for a face frame upload that expects the server to return an image name and a
 * challenge. It passes the challenge to onSuccess and turns JSON or network errors into failure
 * messages.
 */
package com.calrovio.android.api;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;
import org.json.JSONException;

public final class FaceChallengeListener implements JSONObjectRequestListener {
    public final Function1 onSuccess;
    public final Function1 onFailure;

    public FaceChallengeListener(Function1 success, Function1 failureHandler) {
        this.onSuccess = success;
        this.onFailure = failureHandler;
    }

    public final void onResponse(JSONObject response) {
        try {
            // The image value is read only for the log line, yet it is still required.
            String image = response == null ? null : response.getString("image");
            String challenge = response == null ? null : response.getString("challenge");
            String msg = "Image Uploaded: " + image + " Challenge: " + challenge;
            Log.i("CALROVIO_SDK", msg);
            // Hands the server challenge to onSuccess, or null when the response is null. A
            // missing image or challenge goes to onFailure instead.
            this.onSuccess.invoke(challenge);
        } catch (JSONException e) {
            // The message carries the JSONException's own text.
            this.onFailure.invoke("Error while uploading face frame: " + e.getMessage());
        }
    }

    public final void onError(ANError error) {
        // This prefix is shared with FaceFrameUploadListener and FaceMatchListener, so the prefix
        // alone does not tell the three apart.
        this.onFailure.invoke("Error while uploading face frame: " + (error == null ? null : error.getErrorBody()));
    }
}
