/*
 * Holds the SDK's process-wide state and runs startup as a chain of callbacks. initialize stores
 * the token and fetches the client logo. ClientLogoListener then calls SessionStarter, which runs
 * createSession, and SessionIdHandler stores the returned session id. The same singleton keeps the
 * step flags sent to the server, the ordered step list built by parseConfig and the *Required
 * flags read by other code. getNextStep walks that list, and reset clears the token, session and
 * logo.
 */
package com.calrovio.android.api

import android.content.Context
import android.graphics.Bitmap
import android.location.Location
import android.os.Build
import android.util.Base64
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.google.gson.Gson
import com.calrovio.android.ErrorLogHandler
import com.calrovio.android.SessionCreatedHandler
import com.calrovio.android.api.utils.ApiEndpoint
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import org.json.JSONArray

object CalrovioSdk {

    /**
     * Other APIs read apiToken and sessionId as their "initialized" check. Both must be non-null
     * before a session-bound request is sent.
     */
    var apiToken: String? = null
    var sessionId: String? = null
    var clientLogo: Bitmap? = null
        private set

    const val DEMO_VIDEO_STEP = "demo_video"
    const val FACE_LIVENESS_STEP = "face_liveness"
    const val PASSIVE_FACE_LIVENESS_STEP = "passive_face_liveness"
    const val ON_DEVICE_LIVENESS_STEP = "on_device_liveness"
    const val DOCUMENT_CAPTURE_STEP = "document_capture"
    const val EXTRACT_DATA_STEP = "extract_data"
    const val DOCUMENT_AUTHENTICITY_STEP = "document_authenticity"
    const val ID_TO_SELFIE_MATCHING_STEP = "id_to_selfie_matching"
    const val DOCUMENT_BACKSIDE_STEP = "document_backside_capture"
    const val VERISYS_VERIFICATION_STEP = "verisys_verification"
    const val FINGERPRINT_CAPTURE_STEP = "fingerprint_capture"
    const val FINGERPRINT_SELECTION_STEP = "finger_selection"
    const val PERSONAL_INFORMATION_STEP = "personal_information_verification"
    const val MOBILE_NUMBER_VERIFICATION_STEP = "mobile_number_verification"
    const val UNDERTAKING_STEP = "undertaking"
    const val ACCOUNT_OPTIONS_STEP = "account_options"
    const val AGENT_STEP = "agent_verification"
    const val COMPLETE_PAGE_STEP = "complete_page"

    /**
     * Sent as JSON in the "configuration" field of createSession. Only passive face liveness
     * starts true, and reset(true) sets every entry to false, that one included.
     */
    val stepConfigs = mutableMapOf(
        DEMO_VIDEO_STEP to false,
        FACE_LIVENESS_STEP to false,
        PASSIVE_FACE_LIVENESS_STEP to true,
        ON_DEVICE_LIVENESS_STEP to false,
        DOCUMENT_CAPTURE_STEP to false,
        EXTRACT_DATA_STEP to false,
        DOCUMENT_AUTHENTICITY_STEP to false,
        ID_TO_SELFIE_MATCHING_STEP to false,
        DOCUMENT_BACKSIDE_STEP to false,
        VERISYS_VERIFICATION_STEP to false,
        FINGERPRINT_CAPTURE_STEP to false,
        FINGERPRINT_SELECTION_STEP to false,
        PERSONAL_INFORMATION_STEP to false,
        MOBILE_NUMBER_VERIFICATION_STEP to false,
        UNDERTAKING_STEP to false,
        ACCOUNT_OPTIONS_STEP to false,
        AGENT_STEP to false,
        COMPLETE_PAGE_STEP to false,
    )

    /**
     * The ordered step names for the current session, as rebuilt by parseConfig. getNextStep and
     * getStepCount read from it.
     */
    @JvmStatic
    val stepTypes = ArrayList<String>()

    /**
     * These flags are only set inside parseConfig, and only when their keys are present. Otherwise
     * they keep their earlier values, because neither parseConfig nor reset clears them.
     */
    var onDeviceLivenessRequired = false
    var passiveFaceLivenessRequired = false
    var agentPassiveFaceLivenessRequired = false
    var idToSelfieMatchingRequired = false
    var extractDataRequired = false
    var authenticityRequired = false
    var backFrameRequired = false
    @JvmField
    var fingerprintSelectionRequired = false

    fun getPassiveFaceLiveness(): Boolean {
        return passiveFaceLivenessRequired
    }

    fun getAgentPassiveFaceLiveness(): Boolean {
        return agentPassiveFaceLivenessRequired
    }

    /**
     * The complete page is left out of the count. For example, [face_liveness, document_capture,
     * complete_page] gives 2.
     */
    fun getStepCount(): Int {
        return if (stepTypes.contains(COMPLETE_PAGE_STEP)) stepTypes.size - 1 else stepTypes.size
    }

    fun setClientLogo(logo: Bitmap?) {
        clientLogo = logo
    }

    /**
     * The guard checks apiToken, but the header uses the token argument. initialize sets apiToken
     * first so that this check passes.
     */
    fun getClientLogo(token: String, onSuccess: SessionStarter, onError: ClientLogoErrorForwarder) {
        if (apiToken != null) {
            AndroidNetworking.get(ApiEndpoint.GET_CLIENT_LOGO.url)
                .addHeaders("Authorization", "Api-Token $token").setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(ClientLogoListener(onSuccess, onError))
        } else {
            onError("API not initialized")
        }
    }

    /**
     * Without a location, "meta" is sent as an empty string. With a location, it carries the
     * encrypted coordinates.
     */
    fun createSession(
        context: Context,
        token: String,
        location: Location?,
        onSuccess: SessionIdHandler,
        onError: SessionErrorForwarder
    ) {
        var meta = ""
        if (location != null) {
            meta = encryptMeta(location.latitude.toString(), location.longitude.toString(), context)
        }
        AndroidNetworking.post(ApiEndpoint.CREATE_SESSION.url)
            .addHeaders("Authorization", "Api-Token $token")
            .setPriority(Priority.HIGH)
            .addBodyParameter("meta", meta)
            .addBodyParameter("user_agent", Build.MODEL)
            .addBodyParameter("configuration", Gson().toJson(stepConfigs))
            .build()
            .getAsJSONObject(SessionCreateListener(onError, onSuccess))
    }

    // Encrypts "latitude longitude" with the RSA public key bundled in the assets
    fun encryptMeta(latitude: String, longitude: String, context: Context): String {
        val message = "$latitude $longitude"
        val key = context.assets.open("publicKey.pub").bufferedReader()
            .use { it.readText() }
            .replace("----BEGIN PUBLIC KEY-----", "")
            .replace("-----END PUBLIC KEY-----", "")
            .replace("\\n", "")

        // Base64.DEFAULT decoding skips whitespace, so line breaks left in the key text do not
        // stop the decode.
        val keyBytes = Base64.decode(key, Base64.DEFAULT)

        val spec = X509EncodedKeySpec(keyBytes)

        val keyFactory = KeyFactory.getInstance("RSA")
        val publicKey = keyFactory.generatePublic(spec)

        // The padding scheme is RSA-OAEP with SHA-256. The plaintext must therefore fit within the
        // key size minus the padding overhead.
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        val outputBytes = cipher.doFinal(message.toByteArray())

        // DEFAULT flags wrap the output with line breaks every 76 characters, and that wrapped
        // text is what gets posted as "meta".
        return Base64.encodeToString(outputBytes, Base64.DEFAULT)
    }

    /**
     * The step list and the *Required flags are left untouched. After this runs, API calls report
     * "API not initialized" until initialize runs again.
     */
    fun reset(resetSteps: Boolean) {
        apiToken = null
        sessionId = null
        clientLogo = null
        if (resetSteps) stepConfigs.forEach {
            stepConfigs[it.key] = false
        }
    }

    fun initialize(
        context: Context,
        token: String,
        location: Location?,
        onSuccess: SessionCreatedHandler,
        onError: ErrorLogHandler
    ) {
        // The networking library must be set up before any request in the chain is built.
        AndroidNetworking.initialize(context)
        // Must come before getClientLogo, because that method refuses to run while apiToken is
        // null.
        apiToken = token

        getClientLogo(
            token,
            SessionStarter(context, token, location, onSuccess, onError),
            ClientLogoErrorForwarder(onError)
        )
    }

    /**
     * Throws JSONException when a face liveness, document capture or fingerprint step has no
     * "step_config". The same happens when id_to_selfie_matching or finger_selection is missing.
     * Only the agent step checks for step_config first.
     */
    @JvmStatic
    fun parseConfig(config: JSONArray) {
        stepTypes.clear()
        for (i in 0 until config.length()) {
            val step = config.getJSONObject(i)
            val type = step.getString("type")

            if (type == FACE_LIVENESS_STEP) {
                val stepConfig = step.getJSONObject("step_config")
                idToSelfieMatchingRequired = stepConfig.getBoolean(ID_TO_SELFIE_MATCHING_STEP)

                if (stepConfig.has(ON_DEVICE_LIVENESS_STEP)) {
                    onDeviceLivenessRequired = stepConfig.getBoolean(ON_DEVICE_LIVENESS_STEP)
                }

                if (stepConfig.has(PASSIVE_FACE_LIVENESS_STEP)) {
                    passiveFaceLivenessRequired = stepConfig.getBoolean(PASSIVE_FACE_LIVENESS_STEP)
                }
            }

            // Parse Agent step config
            if (type == AGENT_STEP && step.has("step_config")) {
                val stepConfig = step.getJSONObject("step_config")

                if (stepConfig.has(PASSIVE_FACE_LIVENESS_STEP)) {
                    agentPassiveFaceLivenessRequired =
                        stepConfig.getBoolean(PASSIVE_FACE_LIVENESS_STEP)
                }
            }

            if (type == DOCUMENT_CAPTURE_STEP) {
                val stepConfig = step.getJSONObject("step_config")

                if (stepConfig.has(EXTRACT_DATA_STEP)) {
                    extractDataRequired = stepConfig.getBoolean(EXTRACT_DATA_STEP)
                }

                if (stepConfig.has(DOCUMENT_AUTHENTICITY_STEP)) {
                    authenticityRequired = stepConfig.getBoolean(DOCUMENT_AUTHENTICITY_STEP)
                }

                if (stepConfig.has(DOCUMENT_BACKSIDE_STEP)) {
                    backFrameRequired = stepConfig.getBoolean(DOCUMENT_BACKSIDE_STEP)
                }
            }

            if (type == FINGERPRINT_CAPTURE_STEP) {
                val stepConfig = step.getJSONObject("step_config")
                fingerprintSelectionRequired = stepConfig.getBoolean(FINGERPRINT_SELECTION_STEP)
            }

            stepTypes.add(type)
        }

        // Each remove drops only the first match. The demo video and account options steps never
        // appear in the list.
        stepTypes.remove(DEMO_VIDEO_STEP)
        stepTypes.remove(ACCOUNT_OPTIONS_STEP)
        // The personal information step is split into two entries at its position. For example,
        // [face_liveness, personal_information_verification, complete_page] becomes
        // [face_liveness, mother_name, birth_place, complete_page].
        val insertIndex = stepTypes.indexOf(PERSONAL_INFORMATION_STEP)

        if (insertIndex != -1) {
            stepTypes.remove(PERSONAL_INFORMATION_STEP)
            stepTypes.add(insertIndex, "mother_name")
            stepTypes.add(insertIndex + 1, "birth_place")
        }
    }

    /**
     * "home" or an unknown step returns the first step, and the last step returns null. With [a,
     * b], "a" gives "b" and "b" gives null. An empty list throws IndexOutOfBoundsException for
     * "home" or an unknown step.
     */
    fun getNextStep(currentStep: String): String? {
        if (currentStep == "home") return stepTypes[0]
        val idx = stepTypes.indexOf(currentStep)
        return when (idx) {
            -1 -> stepTypes[0]
            else -> if (idx == stepTypes.size - 1) null else stepTypes[idx + 1]
        }
    }

}
