// Stand-in for Fast Android Networking's request and its builders (see AndroidNetworking.kt). The
// call runs on OkHttp's threads; its listener is called on the main thread, as the library does:
// a reply of 400 or more gives onError with the body, a reply that is not the JSON asked for, or
// no reply, gives onError with a null body.
package com.androidnetworking.common

import android.os.Handler
import android.os.Looper
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONArrayRequestListener
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.androidnetworking.interfaces.OkHttpResponseListener
import java.io.File
import java.io.IOException
import java.net.URLConnection
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ANRequest private constructor(private val request: Request) {

    fun getAsJSONObject(listener: JSONObjectRequestListener) =
        send(::JSONObject, listener::onError, listener::onResponse)

    fun getAsJSONArray(listener: JSONArrayRequestListener) =
        send(::JSONArray, listener::onError, listener::onResponse)

    fun getAsOkHttpResponse(listener: OkHttpResponseListener) {
        AndroidNetworking.client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = onMain { listener.onError(ANError(null)) }
            override fun onResponse(call: Call, response: Response) {
                response.close()
                onMain { listener.onResponse(response) }
            }
        })
    }

    private fun <T> send(parse: (String) -> T, onError: (ANError) -> Unit, onJson: (T) -> Unit) {
        AndroidNetworking.client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = onMain { onError(ANError(null)) }
            override fun onResponse(call: Call, response: Response) {
                val body = response.use { it.body?.string() }
                onMain {
                    when {
                        response.code >= 400 -> onError(ANError(body ?: ""))
                        body.isNullOrBlank() -> onError(ANError(null))
                        else -> {
                            val parsed = try {
                                parse(body)
                            } catch (e: JSONException) {
                                null
                            }
                            if (parsed == null) onError(ANError(null)) else onJson(parsed)
                        }
                    }
                }
            }
        })
    }

    private fun onMain(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    abstract class Builder<B : Builder<B>>(protected val url: String) {
        protected val headers = LinkedHashMap<String, String>()

        @Suppress("UNCHECKED_CAST")
        fun addHeaders(key: String, value: String): B = apply { headers[key] = value } as B

        /**
         * The priority is ignored here; the library uses it to order its queued requests.
         */
        @Suppress("UNCHECKED_CAST")
        fun setPriority(priority: Priority): B = this as B

        protected fun request(method: String, body: okhttp3.RequestBody?) = ANRequest(
            Request.Builder().url(url).also { r -> headers.forEach { r.header(it.key, it.value) } }
                .method(method, body).build()
        )
    }

    class GetRequestBuilder(url: String) : Builder<GetRequestBuilder>(url) {
        fun build() = request("GET", null)
    }

    class PostRequestBuilder(url: String) : Builder<PostRequestBuilder>(url) {
        private val fields = HashMap<String, String>()

        fun addBodyParameter(key: String, value: String?) = apply { if (value != null) fields[key] = value }

        fun build() = request("POST", FormBody.Builder().also { f -> fields.forEach { f.add(it.key, it.value) } }.build())
    }

    class MultiPartBuilder(url: String) : Builder<MultiPartBuilder>(url) {
        private val parts = MultipartBody.Builder().setType(MultipartBody.FORM)

        fun addMultipartParameter(key: String, value: String) = apply { parts.addFormDataPart(key, value) }

        fun addMultipartFile(key: String, file: File) = apply {
            val type = URLConnection.getFileNameMap().getContentTypeFor(file.name) ?: "application/octet-stream"
            parts.addFormDataPart(key, file.name, file.asRequestBody(type.toMediaTypeOrNull()))
        }

        fun build() = request("POST", parts.build())
    }
}
