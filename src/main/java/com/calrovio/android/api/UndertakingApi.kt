/*
 * Fetches and accepts the undertaking through the same endpoint. A GET returns the JSON text to
 * UndertakingListener. A POST sends acceptance for the current session to UndertakingPostListener.
 * Both need apiToken and sessionId to be set, and otherwise they report "API not initialized" at
 * once.
 */
package com.calrovio.android.api

import com.androidnetworking.AndroidNetworking
import com.calrovio.android.api.utils.ApiEndpoint
import com.calrovio.android.ui.questionnaire.phonenumber.ClickInvoker
import org.json.JSONObject

object UndertakingApi {

    fun fetchUndertaking(onSuccess: (JSONObject) -> Unit, onError: (String) -> Unit) {
        // The GET sends no session id, but it still needs one to be set.
        if (CalrovioSdk.apiToken != null && CalrovioSdk.sessionId != null) {
            AndroidNetworking.get(ApiEndpoint.UNDERTAKING.url)
                .addHeaders("Authorization", "Api-Token ${CalrovioSdk.apiToken}")
                .build().getAsJSONObject(UndertakingListener(onSuccess, onError))
        } else {
            onError("API not initialized")
        }
    }

    fun acceptUndertaking(
        onSuccess: ClickInvoker,
        onError: (String) -> Unit
    ) {
        if (CalrovioSdk.apiToken != null && CalrovioSdk.sessionId != null) {
            // "accept" is sent as the string "true", and the session is sent as the stored id in
            // text form.
            AndroidNetworking.post(ApiEndpoint.UNDERTAKING.url)
                .addHeaders("Authorization", "Api-Token ${CalrovioSdk.apiToken}")
                .addBodyParameter("accept", "true")
                .addBodyParameter("session", CalrovioSdk.sessionId.toString())
                .build()
                .getAsJSONObject(UndertakingPostListener(onSuccess, onError))
        } else {
            onError("API not initialized")
        }
    }

}
