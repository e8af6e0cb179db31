package com.calrovio.android.api;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;
import org.json.JSONException;

public final class CardAuthListener implements JSONObjectRequestListener {
    public final Function1 onSuccess;
    public final Function1 onFailure;

    public CardAuthListener(Function1 success, Function1 failureHandler) {
        this.onSuccess = success;
        this.onFailure = failureHandler;
    }

    public final void onResponse(JSONObject response) {
        try {
            Log.i("CALROVIO_SDK", String.valueOf(response));
            // A null response fails with the percentage message. A response without a readable
            // percentage fails with getInt's error instead.
            if (response != null) {
                this.onSuccess.invoke(response.getInt("percentage"));
                // onSuccess runs before documentAuthenticated is updated, so the callback still sees
                // the previous value. A non-boolean "authenticated" value sets it to false.
                Object obj = response.get("authenticated");
                DocumentApi.documentAuthenticated = (obj instanceof Boolean) ? ((Boolean) obj).booleanValue() : false;
                return;
            }
            this.onFailure.invoke("Error while uploading card authentication frame: percentage not in response");
        } catch (JSONException e) {
            this.onFailure.invoke("Error while uploading card authentication frame: " + e.getMessage());
        }
    }

    public final void onError(ANError error) {
        this.onFailure.invoke("Error while uploading card authentication frame: " + (error == null ? null : error.getErrorBody()));
    }
}
