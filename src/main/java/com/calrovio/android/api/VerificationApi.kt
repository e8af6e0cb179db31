/*
 * Sends the name, city and phone-number checks of a session. The verify methods take no values as
 * arguments; they read nameValue, city and mobileNumber from this object when called, so these
 * fields must be set first. Each request needs the SDK token and session id and otherwise reports
 * "API not initialized". loadVerificationData sends just the session id.
 */
package com.calrovio.android.api

import com.androidnetworking.AndroidNetworking
import com.calrovio.android.ui.questionnaire.phonenumber.ClickInvoker
import com.calrovio.android.api.utils.ApiEndpoint

object VerificationApi {

    @JvmField
    val names: ArrayList<String> = ArrayList()
    @JvmField
    val cities: ArrayList<String> = ArrayList()
    /**
     * Read when a verify method is called, so a later change does not alter a request already
     * built.
     */
    var nameValue: String? = null
    var city: String? = null
    var mobileNumber: String? = null

    fun loadVerificationData(onSuccess: () -> Unit, onError: (String) -> Unit) {
        CalrovioSdk.apiToken?.let { token ->
            CalrovioSdk.sessionId?.let { sessionId ->
                AndroidNetworking.post(ApiEndpoint.LOAD_VERIFICATION_DATA.url)
                        .addHeaders("Authorization", "Api-Token $token")
                        .addBodyParameter("session", sessionId)
                        .build()
                        .getAsJSONObject(VerificationDataListener(onSuccess, onError))
            }
        } ?: onError.invoke("API not initialized")

    }

    /**
     * Name and city are posted together with a fixed language of "en".
     */
    fun verifyNameAndCity(onSuccess: () -> Unit, onError: (String) -> Unit) {
        CalrovioSdk.apiToken?.let { token ->
            CalrovioSdk.sessionId?.let { sessionId ->
                AndroidNetworking.post(ApiEndpoint.VERIFY_NAME_CITY.url)
                        .addHeaders("Authorization", "Api-Token $token")
                        .addBodyParameter("session", sessionId)
                        .addBodyParameter("name", nameValue)
                        .addBodyParameter("city", city)
                        .addBodyParameter("language", "en")
                        .build()
                        .getAsJSONObject(VerificationUploadListener(onSuccess, onError))
            }
        } ?: onError.invoke("API not initialized")
    }

    /**
     * The success callback is a ClickInvoker passed to the listener rather than a plain function.
     */
    fun verifyMobileNumber(onSuccess: ClickInvoker, onError: (String) -> Unit) {
        CalrovioSdk.apiToken?.let { token ->
            CalrovioSdk.sessionId?.let { sessionId ->
                AndroidNetworking.post(ApiEndpoint.VERIFY_MOBILE_NUMBER.url)
                        .addHeaders("Authorization", "Api-Token $token")
                        .addBodyParameter("session", sessionId)
                        .addBodyParameter("mobile_number", mobileNumber)
                        .build()
                        .getAsJSONObject(PhoneNumberUploadListener(onSuccess, onError))
            }
        } ?: onError.invoke("API not initialized")
    }

}
