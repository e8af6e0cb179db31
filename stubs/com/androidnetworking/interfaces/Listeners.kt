// Stand-in for Fast Android Networking's listener interfaces (see AndroidNetworking.kt). The SDK's
// Java listeners read org.json values, whose JSONException is checked, so onResponse may throw it.
package com.androidnetworking.interfaces

import com.androidnetworking.error.ANError
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

interface JSONObjectRequestListener {
    @Throws(JSONException::class)
    fun onResponse(response: JSONObject?)
    fun onError(anError: ANError?)
}

interface JSONArrayRequestListener {
    @Throws(JSONException::class)
    fun onResponse(response: JSONArray?)
    fun onError(anError: ANError?)
}

interface OkHttpResponseListener {
    fun onResponse(response: Response?)
    fun onError(anError: ANError?)
}
