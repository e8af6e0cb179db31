/*
 * Network callback for uploading a mobile number. Any response completes the step through the
 * ClickInvoker passed in, and a network error becomes a failure message.
 */
package com.calrovio.android.api;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class PhoneNumberUploadListener implements JSONObjectRequestListener {
    public final Function0 onSuccess;
    public final Function1 onFailure;

    /**
     * The ClickInvoker is stored as Function0, so it is only ever called with no arguments.
     */
    public PhoneNumberUploadListener(com.calrovio.android.ui.questionnaire.phonenumber.ClickInvoker stepComplete, Function1 failureAction) {
        this.onSuccess = stepComplete;
        this.onFailure = failureAction;
    }

    public final void onResponse(JSONObject response) {
        this.onSuccess.invoke();
    }

    public final void onError(ANError error) {
        this.onFailure.invoke("There was an error while uploading mobile number: " + (error == null ? null : error.getErrorBody()));
    }
}
