/*
 * Network callback for a face frame upload that ends face liveness. It logs the returned image
 * value, then runs the completion callback, and it turns JSON or network errors into a failure
 * message.
 */
package com.calrovio.android.api;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.calrovio.android.CallbackRunner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;
import org.json.JSONException;

public final class FaceFrameUploadListener implements JSONObjectRequestListener {
    public final Function0 onSuccess;
    public final Function1 onFailure;

    /**
     * The completion runner is stored as a plain Function0, so onSuccess takes no arguments and
     * receives nothing from the response.
     */
    public FaceFrameUploadListener(CallbackRunner faceLivenessComplete, Function1 failureAction) {
        this.onSuccess = faceLivenessComplete;
        this.onFailure = failureAction;
    }

    public final void onResponse(JSONObject response) {
        try {
            // A non-null response must contain "image", or getString's error goes to onFailure
            // instead of onSuccess. A null response logs "null" and still counts as success.
            String msg = "Image Uploaded: " + (response == null ? null : response.getString("image"));
            Log.i("CALROVIO_SDK", msg);
            this.onSuccess.invoke();
        } catch (JSONException e) {
            // Reached when "image" is missing, and onSuccess is then never called for this
            // response.
            this.onFailure.invoke("Error while uploading face frame: " + e.getMessage());
        }
    }

    public final void onError(ANError error) {
        // A null error yields the prefix followed by "null".
        this.onFailure.invoke("Error while uploading face frame: " + (error == null ? null : error.getErrorBody()));
    }
}
