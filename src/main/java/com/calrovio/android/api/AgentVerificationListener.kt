/*
 * Turns the reply to a manual agent verification request into a single boolean for onAgentStatus,
 * or into an error message. A boolean "status" in a successful reply is passed on as it is. An
 * error body of exactly ["Agent Not Verified"] counts as a plain false. Any other reply or error
 * goes to onError.
 */
package com.calrovio.android.api

import android.util.Log
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.calrovio.android.ui.agent.BooleanCallbackHandler
import org.json.JSONObject

class AgentVerificationListener(
    private val onAgentStatus: BooleanCallbackHandler,
    private val onError: (String) -> Unit
) : JSONObjectRequestListener {
    override fun onResponse(response: JSONObject?) {
        Log.i("CALROVIO_SDK", "$response")
        // A null reply, or a "status" that is JSON null, gives null here, so onError runs instead
        // of onAgentStatus.
        val isAgentVerified = response?.let {
            if (it.isNull("status")) {
                null
            } else it.getBoolean("status")
        }
        isAgentVerified?.let {
            onAgentStatus(it)
        } ?: onError("Error while uploading pose face frame: status is null")
    }

    override fun onError(anError: ANError?) {
        // The comparison works on the body as a string, so a null body reads as "null" and falls
        // to the else branch.
        if ("${anError?.errorBody}" == "[\"Agent Not Verified\"]") {
            onAgentStatus(false)
        } else {
            // A failure with no reply has no body.
            val errorBody = anError?.errorBody ?: ""
            onError("Error while sending manual verification: $errorBody")
        }
    }

}
