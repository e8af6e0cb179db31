/*
 * Handles the JSON reply to a report request. On a non-null response it copies chosen document
 * fields, the overall status and the status of each listed check into SessionApi's shared fields.
 * It then passes those three values to reportUpdateCallback and calls completeCallback. A null
 * response or a request error reaches only errorCallback. This code only adds or overwrites
 * entries in the shared maps, so a key missing from this response keeps whatever value SessionApi
 * already held.
 */
package com.calrovio.android.api

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject

class ReportResponseListener(
    val errorCallback: (String) -> Unit,
    val reportUpdateCallback: (Map<String, String>, Map<String, VerificationStatus>, VerificationStatus) -> Unit,
    val completeCallback: () -> Unit,
) : JSONObjectRequestListener {
    override fun onResponse(response: JSONObject?) {
        if (response == null) {
            errorCallback("Response was null")
        } else {
            // org.json's getJSONObject throws JSONException when the key is missing or is not an
            // object. Nothing here catches it, so a response without "report" ends onResponse
            // before any callback runs.
            val report = response.getJSONObject("report")
            // Document fields are read only when the session's step types include
            // document_capture.
            if (CalrovioSdk.stepTypes.contains("document_capture")) {
                // The has calls check only document_capture and extracted_data. The nested
                // "report" object under document_capture is fetched with getJSONObject and must
                // exist.
                if (report.has("document_capture") &&
                    report
                        .getJSONObject("document_capture")
                        .getJSONObject("report")
                        .has("extracted_data")
                ) {
                    val data =
                        report
                            .getJSONObject("document_capture")
                            .getJSONObject("report")
                            .getJSONObject("extracted_data")
                    // Only these nine keys are copied, matched exactly with their case and spaces.
                    // Any other key in extracted_data is ignored.
                    val datapoints =
                        listOf(
                            "Name", "Gender", "Father Name", "Husband Name", "Date of Birth",
                            "Date of Issue", "Date of Expiry", "Country of Stay", "Identity Number",
                        )
                    datapoints.forEach { datapoint ->
                        if (data.has(datapoint)) {
                            SessionApi.extractedData[datapoint] = data.getString(datapoint)
                        }
                    }
                }
            }
            // Only the exact strings "Verified" and "Pending" map to those states. "verified" or
            // "Rejected" gives NOT_VERIFIED, and a missing status throws.
            SessionApi.verificationState =
                when (response.getString("status")) {
                    "Verified" -> VerificationStatus.VERIFIED
                    "Pending" -> VerificationStatus.PENDING
                    else -> VerificationStatus.NOT_VERIFIED
                }
            listOf(
                "face_liveness",
                "data_extraction",
                "document_capture",
                "document_backside_capture",
                "fingerprint_capture",
                "document_authenticity",
                "id_to_selfie_matching",
                "agent_verification",
            ).forEach {
                if (report.has(it)) {
                    SessionApi.checkStatuses[it] =
                        when (report.getJSONObject(it).get("status")) {
                            is Boolean ->
                                if (report.getJSONObject(it).getBoolean("status")) {
                                    VerificationStatus.VERIFIED
                                } else {
                                    VerificationStatus.NOT_VERIFIED
                                }

                            is String ->
                                when {
                                    // This test runs before the "pending" test, so "manually
                                    // authenticated, pending" gives VERIFIED. contains is
                                    // case-sensitive, so "Pending" gives NOT_VERIFIED.
                                    report
                                        .getJSONObject(it)
                                        .getString("status")
                                        .contains("manually authenticated") -> VerificationStatus.VERIFIED

                                    report
                                        .getJSONObject(it)
                                        .getString("status")
                                        .contains("pending") -> VerificationStatus.PENDING

                                    else -> VerificationStatus.NOT_VERIFIED
                                }

                            else -> VerificationStatus.NOT_VERIFIED
                        }
                }
            }
            // The SessionApi objects themselves are passed, so the callback sees the merged totals
            // from all responses, not just this one.
            reportUpdateCallback(
                SessionApi.extractedData,
                SessionApi.checkStatuses,
                SessionApi.verificationState,
            )
            // Runs only on the success path, after reportUpdateCallback has returned.
            completeCallback()
        }
    }

    override fun onError(e: ANError?) {
        // If e is null, the template inserts the text "null" after the colon.
        this.errorCallback("Error while getting report: ${e?.errorBody}")
    }
}
