/*
 * Network callback for an agent choice request that turns the HTTP outcome into either a
 * no-argument success call or a failure message string.
 */
package com.calrovio.android.api;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.Response;

public final class AgentChoiceListener implements OkHttpResponseListener {
    public final Function0 onSuccess;
    public final Function1 onFailure;

    public AgentChoiceListener(Function0 success, Function1 failureHandler) {
        this.onSuccess = success;
        this.onFailure = failureHandler;
    }

    public final void onResponse(Response response) {
        // isSuccessful means a 2xx status, so a non-2xx response also gets the fixed failure
        // message.
        if (response != null && response.isSuccessful()) {
            this.onSuccess.invoke();
        } else {
            this.onFailure.invoke("Error while choosing agent: Response was null");
        }
    }

    public final void onError(ANError error) {
        // A null error yields the text "Error while choosing agent: null".
        this.onFailure.invoke("Error while choosing agent: " + (error == null ? null : error.getErrorBody()));
    }
}
