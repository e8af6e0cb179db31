/*
 * Network callback for the OCR request that treats any response as success without reading it, and
 * turns a network error into a message for onFailure.
 */
package com.calrovio.android.api;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class OcrListener implements JSONObjectRequestListener {
    public final Function0 onSuccess;
    public final Function1 onFailure;

    public OcrListener(Function0 onOcrSuccess, Function1 failureAction) {
        this.onSuccess = onOcrSuccess;
        this.onFailure = failureAction;
    }

    public final void onResponse(JSONObject response) {
        // Even a null response calls onSuccess here.
        this.onSuccess.invoke();
    }

    public final void onError(ANError error) {
        this.onFailure.invoke("Error while running OCR: " + (error == null ? null : error.getErrorBody()));
    }
}
