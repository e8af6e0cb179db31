/*
 * Network callback for the ID to selfie matching request. Any response means success and calls
 * onSuccess without reading the body, while a network error becomes a failure message.
 */
package com.calrovio.android.api;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class IdSelfieListener implements JSONObjectRequestListener {
    public final Function0 onSuccess;
    public final Function1 onFailure;

    public IdSelfieListener(Function0 onIdSelfieSuccess, Function1 failureAction) {
        this.onSuccess = onIdSelfieSuccess;
        this.onFailure = failureAction;
    }

    public final void onResponse(JSONObject response) {
        this.onSuccess.invoke();
    }

    public final void onError(ANError error) {
        // A null error yields a message ending in "null".
        this.onFailure.invoke("Error while running ID to Selfie matching: " + (error == null ? null : error.getErrorBody()));
    }
}
