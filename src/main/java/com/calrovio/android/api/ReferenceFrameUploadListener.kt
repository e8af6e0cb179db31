package com.calrovio.android.api

import android.util.Log
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject

/**
 * Succeeds with the "card" string from the response. A null response, or one without a card,
 * goes to the error callback.
 */
class ReferenceFrameUploadListener(val onSuccessCallback: (String) -> Unit, val onErrorCallback: (String) -> Unit) : JSONObjectRequestListener {
    override fun onResponse(response: JSONObject?) {
        Log.i("IDCHECK_SDK", response.toString())
        if (response != null && !response.isNull("card")) {
            val cardResponse = response.getString("card")
            onSuccessCallback.invoke(cardResponse)
        } else {
            onErrorCallback.invoke("Error while uploading card reference frame: Card type not in response")
        }
    }

    override fun onError(anError: ANError?) {
        // With a null anError, the template inserts the text "null" into the message.
        onErrorCallback.invoke("Error while uploading card reference frame: ${anError?.errorBody}")
    }
}
