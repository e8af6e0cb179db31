/*
 * Network callback for uploading a card back frame. It logs any response body under CALROVIO_SDK
 * and moves on to the back-frame callback, and it turns errors into a failure message.
 */
package com.calrovio.android.api;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class CardBackUploadListener implements JSONObjectRequestListener {
    public final Function0 onSuccess;
    public final Function1 onFailure;

    public CardBackUploadListener(com.calrovio.android.vision.BackFrameUploadCallback backAction, Function1 failureHandler) {
        this.onSuccess = backAction;
        this.onFailure = failureHandler;
    }

    public final void onResponse(JSONObject response) {
        // The body is not checked, so a null or error-shaped JSON response still calls onSuccess.
        Log.i("CALROVIO_SDK", String.valueOf(response));
        this.onSuccess.invoke();
    }

    public final void onError(ANError error) {
        // A null error appends the text null.
        this.onFailure.invoke("Error while uploading card back frame: " + (error == null ? null : error.getErrorBody()));
    }
}
