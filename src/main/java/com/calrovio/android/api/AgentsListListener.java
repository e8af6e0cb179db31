/*
 * Network callback for the agent list request. It stores the returned array through
 * AgentApi.parseAgents and then signals success, or reports a failure message.
 */
package com.calrovio.android.api;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.calrovio.android.SessionErrorHandler;
import com.calrovio.android.SetContentAction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;

public final class AgentsListListener implements JSONArrayRequestListener {
    public final Function0 onSuccess;
    public final Function1 onFailure;

    /**
     * SetContentAction and SessionErrorHandler are kept only as Function0 and Function1, so only
     * their invoke matters here.
     */
    public AgentsListListener(SetContentAction success, SessionErrorHandler failureHandler) {
        this.onSuccess = success;
        this.onFailure = failureHandler;
    }

    public final void onResponse(JSONArray response) {
        if (response != null) {
            // Parsing runs before onSuccess, so the success callback sees the new agents.
            AgentApi.parseAgents(response);
            this.onSuccess.invoke();
        } else {
            this.onFailure.invoke("Error while getting agents: Response is null");
        }
    }

    public final void onError(ANError error) {
        this.onFailure.invoke("Error while getting agents: " + (error == null ? null : error.getErrorBody()));
    }
}
