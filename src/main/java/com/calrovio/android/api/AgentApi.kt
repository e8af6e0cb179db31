/*
 * Wraps the agent endpoints. Each method checks the SDK token (and, except in fetchAgents, the
 * session id), builds an AndroidNetworking request with an Api-Token header, and passes the reply
 * to a listener built from the caller's callbacks. The agents list is shared state: fetchAgents
 * empties it, parseAgents appends to it, and getAgentNames and chooseAgent read it. A name passed
 * to chooseAgent must therefore come from a list filled since the last fetch.
 */
package com.calrovio.android.api

import android.graphics.Bitmap
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.calrovio.android.BooleanPairAdapter
import com.calrovio.android.SessionErrorHandler
import com.calrovio.android.SetContentAction
import com.calrovio.android.ui.agent.BooleanCallbackHandler
import com.calrovio.android.vision.ImageUtils
import com.calrovio.android.api.utils.ApiEndpoint
import org.json.JSONArray

object AgentApi {

    /**
     * Kept in reply order; parseAgents appends without clearing, so two parses with no fetch
     * between them list each agent twice.
     */
    @JvmField
    val agents: ArrayList<Agent> = ArrayList()

    @JvmStatic
    fun parseAgents(response: JSONArray) {
        // Each element must be an object with a string "name" and an int "id", e.g.
        // {"name":"A","id":3} becomes Agent("A", 3). A missing key throws JSONException, and the
        // entries read before it stay in the list.
        val len = response.length()
        for (i in 0 until len) {
            val obj = response.getJSONObject(i)
            agents.add(Agent(obj.getString("name"), obj.getInt("id")))
        }
    }

    fun fetchAgents(onSuccess: SetContentAction, onError: SessionErrorHandler) {
        // Cleared before the request is sent, so the list stays empty until a new list is parsed,
        // and also when no request goes out.
        agents.clear()
        // also yields the token itself, so only a null token reaches the error callback; no
        // session id is needed here.
        CalrovioSdk.apiToken?.also {
            AndroidNetworking.get(ApiEndpoint.GET_AGENTS.url)
                    .addHeaders("Authorization", "Api-Token ${CalrovioSdk.apiToken}")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONArray(AgentsListListener(onSuccess, onError))
        } ?: onError.invoke("API not initialized")

    }

    @JvmStatic
    fun getAgentNames(): ArrayList<String> {
        // Builds a new list of names in agents order, which callers can change without touching
        // the shared list.
        return ArrayList(agents.map({ it.name }))
    }

    fun chooseAgent(agentName: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
        // A name with no match makes [0] throw before any request is made; if names repeat, the
        // first agent's id is sent.
        val agentId = agents.filter({ it.name == agentName })[0].id
        // A null session id makes the inner let yield null, so it reaches the same "API not
        // initialized" error as a null token.
        CalrovioSdk.apiToken?.let { token ->
            CalrovioSdk.sessionId?.let { session ->
                AndroidNetworking.post(ApiEndpoint.CHOOSE_AGENT.url)
                        .addHeaders("Authorization", "Api-Token $token")
                        .addBodyParameter("session", session)
                        .addBodyParameter("chosen_agent", agentId.toString())
                        .addBodyParameter("meta", "meta")
                        .build()
                        .getAsOkHttpResponse(AgentChoiceListener(onSuccess, onError))
            }
        } ?: onError.invoke("API not initialized")
    }

    /**
     * The success callback takes the server's challenge and the agent's status, unlike the
     * single-string callbacks of the other frame uploads.
     */
    fun uploadAgentFrame(frame: Bitmap, onSuccess: (String?, Boolean?) -> Unit, onError: (String) -> Unit) {
        CalrovioSdk.apiToken?.let { token ->
            CalrovioSdk.sessionId?.let { sessionId ->
                val encodedImage = ImageUtils.toBase64Frame(frame)
                AndroidNetworking.post(ApiEndpoint.UPLOAD_AGENT_FRAME.url)
                        .addHeaders("Authorization", "Api-Token $token")
                        .setPriority(Priority.HIGH)
                        .addBodyParameter("session", sessionId)
                        .addBodyParameter("image", encodedImage)
                        .build()
                        .getAsJSONObject(FaceMatchListener(onSuccess, onError))
            }
        } ?: onError.invoke("API not initialized")
    }

    fun uploadPoseAgentFrame(frame: Bitmap, onSuccess: BooleanPairAdapter, onError: (String) -> Unit) {
        CalrovioSdk.apiToken?.let { token ->
            CalrovioSdk.sessionId?.let { sessionId ->
                val encodedImage = ImageUtils.toBase64Frame(frame)
                AndroidNetworking.post(ApiEndpoint.UPLOAD_POSE_AGENT_FRAME.url)
                        .addHeaders("Authorization", "Api-Token $token")
                        .setPriority(Priority.HIGH)
                        .addBodyParameter("session", sessionId)
                        .addBodyParameter("image", encodedImage)
                        .build()
                        .getAsJSONObject(AgentImageUploadListener(onSuccess, onError))
            }
        } ?: onError.invoke("API not initialized")
    }

    fun sendManualVerification(
        manualVerification: Boolean,
        onSuccess: BooleanCallbackHandler,
        onError: (String) -> Unit) {
        CalrovioSdk.apiToken?.let { token ->
            CalrovioSdk.sessionId?.let { sessionId ->
                AndroidNetworking.post(ApiEndpoint.AGENT_MANUAL_VERIFICATION.url)
                        .addHeaders("Authorization", "Api-Token $token")
                        .setPriority(Priority.HIGH)
                        .addBodyParameter("session", sessionId)
                        .addBodyParameter("manual_verification", manualVerification.toString())
                        .build()
                        .getAsJSONObject(AgentVerificationListener(onSuccess, onError))
            }
        } ?: onError.invoke("API not initialized")
    }
}
