// Stand-in for Fast Android Networking's error (see AndroidNetworking.kt): the body of an HTTP
// error reply, or null when no reply or no JSON came back.
package com.androidnetworking.error

/**
 * Holds only the body; the library's error also carries a code and a detail.
 */
class ANError(val errorBody: String?) : Exception(errorBody)
