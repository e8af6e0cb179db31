// Stand-in for Fast Android Networking (com.androidnetworking), which no registry serves: only the
// members that the SDK calls, doing the real HTTP work on OkHttp.
package com.androidnetworking

import android.content.Context
import com.androidnetworking.common.ANRequest
import okhttp3.OkHttpClient

object AndroidNetworking {
    internal var client = OkHttpClient()

    /**
     * Empty here; the library's initialize sets up its request queue.
     */
    @JvmStatic
    fun initialize(context: Context) {
    }

    @JvmStatic
    fun get(url: String) = ANRequest.GetRequestBuilder(url)

    @JvmStatic
    fun post(url: String) = ANRequest.PostRequestBuilder(url)

    @JvmStatic
    fun upload(url: String) = ANRequest.MultiPartBuilder(url)
}
