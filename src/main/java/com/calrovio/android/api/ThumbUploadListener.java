package com.calrovio.android.api;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.calrovio.android.vision.FingerprintFinishAction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class ThumbUploadListener implements JSONObjectRequestListener {
    public final Function0 onSuccess;
    public final Function1 onFailure;

    public ThumbUploadListener(FingerprintFinishAction thumbFingerprintComplete, Function1 failureAction) {
        this.onSuccess = thumbFingerprintComplete;
        this.onFailure = failureAction;
    }

    /**
     * The body is ignored, so any response finishes the thumb step. Failures are logged under the
     * CALROVIO_SDK tag and forwarded with the error body appended.
     */
    public final void onResponse(JSONObject response) {
        this.onSuccess.invoke();
    }

    public final void onError(ANError error) {
        Log.e("CALROVIO_SDK", "error inside upload fingerprint(thumb) upload function");
        this.onFailure.invoke("Error while uploading fingerprints: " + (error == null ? null : error.getErrorBody()));
    }
}
