/*
 * Fetches the current session from the base URL plus "/sessions/<id>/" once both token and session
 * id are set. The reply goes to a ReportResponseListener that holds all three callbacks. Also
 * holds shared maps of check statuses and extracted data, plus a verification state that starts as
 * NOT_VERIFIED.
 */
package com.calrovio.android.api

import com.androidnetworking.AndroidNetworking
import com.calrovio.android.api.utils.ApiUrls

object SessionApi {

    val checkStatuses = LinkedHashMap<String, VerificationStatus>()
    val extractedData = LinkedHashMap<String, String>()
    var verificationState = VerificationStatus.NOT_VERIFIED

    fun fetchSession(
        onSuccess: () -> Unit,
        onReportUpdate: ((Map<String, String>, Map<String, VerificationStatus>, VerificationStatus) -> Unit),
        onError: (String) -> Unit
    ) {
        // The id is concatenated straight into the path, so both values must be set before the URL
        // is built.
        if (CalrovioSdk.apiToken != null && CalrovioSdk.sessionId != null) {
            AndroidNetworking.get(ApiUrls.baseUrl + "/sessions/" + CalrovioSdk.sessionId + "/")
                .build().getAsJSONObject(ReportResponseListener(onError, onReportUpdate, onSuccess))
        } else {
            onError("API not initialized")
        }
    }

}
