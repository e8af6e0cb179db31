/*
 * Passes the undertaking JSON to onSuccess, and turns a failed request into a message containing
 * the error body.
 */
package com.calrovio.android.api

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject

class UndertakingListener(
    private val onSuccess: (JSONObject) -> Unit,
    private val onError: (String) -> Unit
) : JSONObjectRequestListener {

    override fun onResponse(response: JSONObject?) {
        // A null reply throws a NullPointerException here instead of reaching onSuccess.
        onSuccess(response!!)
    }

    override fun onError(e: ANError?) {
        // A missing error or body appears as "null" in the message.
        onError("Error while running get undertaking: ${e?.errorBody}")
    }

}
