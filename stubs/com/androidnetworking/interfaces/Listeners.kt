// Stand-in for Fast Android Networking's listener interfaces (see AndroidNetworking.kt).
package com.androidnetworking.interfaces

import com.androidnetworking.error.ANError
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

interface JSONObjectRequestListener {
    fun onResponse(response: JSONObject?)
    fun onError(anError: ANError?)
}

interface JSONArrayRequestListener {
    fun onResponse(response: JSONArray?)
    fun onError(anError: ANError?)
}

interface OkHttpResponseListener {
    fun onResponse(response: Response?)
    fun onError(anError: ANError?)
}
