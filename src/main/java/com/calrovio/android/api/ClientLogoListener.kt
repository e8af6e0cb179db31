/*
 * Handles the client logo reply. It decodes any base64 "logo_base64" into a bitmap that is stored
 * on CalrovioSdk, then starts the session. A failed request sends the error body, or a fixed
 * message, to the error forwarder.
 */
package com.calrovio.android.api

import android.graphics.BitmapFactory
import android.util.Base64
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject

class ClientLogoListener(
    private val onSuccess: SessionStarter,
    private val onError: ClientLogoErrorForwarder
) : JSONObjectRequestListener {
    override fun onResponse(response: JSONObject?) {
        val base64 = response?.getString("logo_base64")
        // An empty string keeps the current logo. Session creation goes ahead whether or not a
        // logo arrived.
        if (base64 != "") {
            val imageBytes = Base64.decode(base64, Base64.DEFAULT)
            val decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            CalrovioSdk.setClientLogo(decodedImage)
        }
        onSuccess.invoke()
    }

    override fun onError(anError: ANError?) {
        onError.invoke(anError?.errorBody ?: "Error while getting client logo")
    }
}
