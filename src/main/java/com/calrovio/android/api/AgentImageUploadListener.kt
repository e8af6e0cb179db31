/*
 * Handles the server reply to an agent image upload and turns it into a pair of flags or an error
 * message. A reply with a boolean "status" goes to onImageResult with false first and that status
 * second. An error whose body is exactly ["Agent Not Verified"] goes to onImageResult as (true,
 * false). Every other outcome goes to onError.
 */
package com.calrovio.android.api

import android.util.Log
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.calrovio.android.BooleanPairAdapter
import org.json.JSONObject

class AgentImageUploadListener(
    private val onImageResult: BooleanPairAdapter,
    private val onError: (String) -> Unit
) : JSONObjectRequestListener {
    override fun onResponse(response: JSONObject?) {
        Log.i("CALROVIO_SDK", "Agent Image Uploaded: ${response?.getString("image")}")
        Log.i("CALROVIO_SDK", "$response")
        // A missing reply, or a "status" that is JSON null, gives null here, and that null leads
        // to onError below.
        val isAgentVerified = response?.let {
            if (it.isNull("status")) {
                null
            } else it.getBoolean("status")
        }
        isAgentVerified?.let { onImageResult(false, it) }
            ?: onError("Error while uploading pose face frame: status is null")
    }

    override fun onError(anError: ANError?) {
        // The body is turned into a string before comparing, so a null error or body becomes
        // "null" and does not match.
        if ("${anError?.errorBody}" == "[\"Agent Not Verified\"]") {
            onImageResult(true, false)
        } else {
            // A failure with no reply has no body.
            val errorBody = anError?.errorBody ?: ""
            onError("Error while uploading pose face frame: $errorBody")
        }
    }

}
