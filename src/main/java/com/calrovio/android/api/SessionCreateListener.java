/*
 * Turns the session creation response into a session id and a parsed step list. Steps under
 * configuration.config go to CalrovioSdk.parseConfig, then the id goes to onSessionCreated, while
 * missing data, JSON errors and network errors go to onSessionFailure.
 */
package com.calrovio.android.api;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionCreateListener implements JSONObjectRequestListener {
    public final Function1 onSessionFailure;
    public final Function1 onSessionCreated;

    /**
     * Note the argument order: the failure forwarder comes first and the id handler second.
     */
    public SessionCreateListener(SessionErrorForwarder failureForwarder, SessionIdHandler idHandler) {
        this.onSessionFailure = failureForwarder;
        this.onSessionCreated = idHandler;
    }

    /**
     * getString and getJSONObject throw when a key is absent, which goes to onSessionFailure, so
     * these null checks only cover a null response.
     */
    public final void onResponse(JSONObject response) {
        try {
            String sessionId = response == null ? null : response.getString("id");
            JSONArray steps = null;
            // Configuration is read before the id is checked, so a response with an id but no
            // "configuration" object still fails with the JSON error.
            JSONObject config = response == null ? null : response.getJSONObject("configuration");
            if (config != null) {
                steps = config.getJSONArray("config");
            }
            if (sessionId == null) {
                this.onSessionFailure.invoke("Error while creating session");
                return;
            }
            Log.i("CALROVIO_SDK", "Session ID: " + sessionId);
            if (steps != null) {
                // Steps are parsed before the id is delivered, so onSessionCreated runs with the
                // new configuration already in place.
                CalrovioSdk.parseConfig(steps);
                this.onSessionCreated.invoke(sessionId);
                return;
            }
            this.onSessionFailure.invoke("Configuration not found while creating session");
        } catch (JSONException e) {
            this.onSessionFailure.invoke("Error while creating session: " + e.getMessage());
        }
    }

    public final void onError(ANError error) {
        String errorBody = error == null ? null : error.getErrorBody();
        // Only a null body gets the fallback text, and an empty body is passed on as it is.
        if (errorBody == null) {
            errorBody = "Error while creating session";
        }
        this.onSessionFailure.invoke(errorBody);
    }
}
