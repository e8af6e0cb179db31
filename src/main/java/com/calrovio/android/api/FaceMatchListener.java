/*
 * Network callback for an agent face upload. It reads a challenge and an optional boolean status
 * from the response and passes both to a two-argument success callback, and it turns JSON or
 * network errors into a failure message.
 */
package com.calrovio.android.api;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;
import org.json.JSONException;

public final class FaceMatchListener implements JSONObjectRequestListener {
    public final Function2 onSuccess;
    public final Function1 onFailure;

    public FaceMatchListener(Function2 success, Function1 failureHandler) {
        this.onSuccess = success;
        this.onFailure = failureHandler;
    }

    /**
     * A null response sends null for both challenge and status to onSuccess instead of reporting a
     * failure. A missing image or challenge goes to onFailure.
     */
    public final void onResponse(JSONObject response) {
        try {
            String image = response == null ? null : response.getString("image");
            String challenge = response == null ? null : response.getString("challenge");
            // has reports true even when "status" holds JSON null.
            String msg = "Agent Image Uploaded: " + image + " Challenge: " + challenge + " status exists: " + (response == null ? null : Boolean.valueOf(response.has("status")));
            Log.i("CALROVIO_SDK", msg);
            // isNull covers both an absent key and a JSON null, giving null. getBoolean accepts
            // true, false or the strings "true" and "false", and it throws for other values such
            // as 1, which go to onFailure.
            Boolean status = (response == null || response.isNull("status")) ? null : response.getBoolean("status");
            // The challenge is the first argument and the status, possibly null, is the second.
            this.onSuccess.invoke(challenge, status);
        } catch (JSONException e) {
            this.onFailure.invoke("Error while uploading face frame: " + e.getMessage());
        }
    }

    public final void onError(ANError error) {
        this.onFailure.invoke("Error while uploading face frame: " + (error == null ? null : error.getErrorBody()));
    }
}
