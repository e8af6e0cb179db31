/*
 * Network callback for posting the undertaking. Any response runs the acceptance callback without
 * reading the body, and a network error becomes a failure message.
 */
package com.calrovio.android.api;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class UndertakingPostListener implements JSONObjectRequestListener {
    public final Function0 onSuccess;
    public final Function1 onFailure;

    /**
     * The ClickInvoker type used for the phone number step is reused here and stored as a plain
     * Function0.
     */
    public UndertakingPostListener(com.calrovio.android.ui.questionnaire.phonenumber.ClickInvoker undertakingAccepted, Function1 failureHandler) {
        this.onSuccess = undertakingAccepted;
        this.onFailure = failureHandler;
    }

    public final void onResponse(JSONObject response) {
        this.onSuccess.invoke();
    }

    public final void onError(ANError error) {
        this.onFailure.invoke("Error while running post undertaking: " + (error == null ? null : error.getErrorBody()));
    }
}
