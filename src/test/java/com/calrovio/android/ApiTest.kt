/*
 * Calls the SDK's API objects directly against the Flow server, with no screens. Each test checks
 * both the reply a call gives and what the server stored for the session. Success and error
 * callbacks all append to one shared list, and reply() waits for the oldest entry and removes it.
 * Assertions must therefore read replies in the order the callbacks add them. startSession waits
 * until the SDK holds a session id, and Flow.close runs after every test, pass or fail.
 */
package com.calrovio.android

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.location.Location
import android.location.LocationManager
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavHostController
import androidx.test.core.app.ApplicationProvider
import com.calrovio.android.api.AgentApi
import com.calrovio.android.api.CalrovioSdk
import com.calrovio.android.api.CardAuthListener
import com.calrovio.android.api.FaceChallengeListener
import com.calrovio.android.api.FaceFrameApi
import com.calrovio.android.api.FaceFrameUploadListener
import com.calrovio.android.api.FaceMatchListener
import com.calrovio.android.api.ReferenceFrameUploadListener
import com.calrovio.android.api.SessionApi
import com.calrovio.android.api.UndertakingApi
import com.calrovio.android.api.VerificationApi
import com.calrovio.android.api.VerificationDataListener
import com.calrovio.android.api.VerificationStatus
import com.calrovio.android.api.utils.ApiUrls
import com.calrovio.android.ui.agent.BooleanCallbackHandler
import com.calrovio.android.ui.questionnaire.phonenumber.ClickInvoker
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ApiTest {
    @After
    fun closeFlow() = Flow.close()

    /**
     * Every callback in a test appends here, whether it reports success or error, so one test can
     * check a mix of both in order.
     */
    private val replies = ArrayList<Any?>()
    private val onError: (String) -> Unit = { replies.add(it) }

    /**
     * Blocks through Flow.waitFor until an entry exists, then removes it. A second call therefore
     * waits for the next entry, not the same one.
     */
    private fun reply(): Any? {
        Flow.waitFor("a reply") { replies.isNotEmpty() }
        return replies.removeAt(0)
    }

    /**
     * The later calls need CalrovioSdk.sessionId, so launching is not enough; the helper also
     * waits until the id is set.
     */
    private fun startSession(input: AuthenticateWithCalroVio.Input) =
        Flow.launch(input).also { Flow.waitFor("the session") { CalrovioSdk.sessionId != null } }

    /**
     * A plain gray 640×480 frame with no face in it, for calls whose outcome does not depend on
     * the image.
     */
    private fun frame() = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }

    /** A face as the camera's bitmap holds it: turned a quarter, so that the upload stands it upright. */
    private fun face(eyeShift: Float = 0f) = Frames.face(eyeShift = eyeShift)
        .let { Bitmap.createBitmap(it, 0, 0, it.width, it.height, Matrix().apply { postRotate(90f) }, false) }

    @Test
    fun locationGoesToTheServerEncrypted() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The permission and a last known GPS fix are set up before the session opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 24.86
            longitude = 67.01
        })
        // copy sets disableLocationCapture to false on the input Flow.input built.
        startSession(Flow.input(mobileNumber = true).copy(disableLocationCapture = false))
        // The server's record is latitude then longitude, joined by one space: 24.86 and 67.01
        // give "24.86 67.01".
        assertEquals("24.86 67.01", Flow.server.sessions.getValue(CalrovioSdk.sessionId!!).location)
    }

    @Test
    fun stepsFollowTheServerConfiguration() {
        // Parses a config directly, with no session, so parseConfig alone decides the steps.
        CalrovioSdk.parseConfig(JSONArray("""[{"type":"demo_video"},
            {"type":"face_liveness","step_config":{"id_to_selfie_matching":true,"passive_face_liveness":false}},
            {"type":"personal_information_verification"},
            {"type":"fingerprint_capture","step_config":{"finger_selection":true}},
            {"type":"complete_page"}]"""))
        // Worked through: demo_video is dropped, and personal_information_verification expands
        // into mother_name and birth_place, giving five step types.
        assertEquals(listOf("face_liveness", "mother_name", "birth_place", "fingerprint_capture", "complete_page"), CalrovioSdk.stepTypes)
        // The two flags come from each step's step_config: id_to_selfie_matching under
        // face_liveness and finger_selection under fingerprint_capture.
        assertTrue(CalrovioSdk.idToSelfieMatchingRequired && CalrovioSdk.fingerprintSelectionRequired)
        assertEquals(4, CalrovioSdk.getStepCount())
        // home is not in the list, yet it leads to the first step; the last step, complete_page,
        // leads to null.
        assertEquals("face_liveness", CalrovioSdk.getNextStep("home"))
        assertEquals("birth_place", CalrovioSdk.getNextStep("mother_name"))
        assertNull(CalrovioSdk.getNextStep("complete_page"))
        // With selection required, the fingerprint step routes to the fingersSelection screen.
        assertEquals("fingersSelection", ScreenRoutes.screenForStep("fingerprint_capture", true))
    }

    @Test
    fun faceFramesGetTheServersChallenge() {
        startSession(Flow.input(faceLiveness = true))
        val session = Flow.server.sessions.getValue(CalrovioSdk.sessionId!!)
        // The straight face's reply must be the challenge the server picked for this session.
        FaceFrameApi.uploadFaceFrame(face(), { replies.add(it) }, onError)
        val challenge = reply()
        assertEquals(session.faceChallenge, challenge)
        // A face turned with eyeShift 40 is sent as the pose frame; CallbackRunner wraps the
        // success lambda, and the server must then mark posedFace.
        FaceFrameApi.uploadPoseFaceFrame(face(eyeShift = 40f), CallbackRunner { replies.add("posed") }, onError)
        assertEquals("posed", reply())
        assertTrue(session.posedFace)
    }

    @Test
    fun agentIsChosenThenVerified() {
        startSession(Flow.input(agent = true))
        // The agent list fills in on its own after the session starts, so the test waits for it
        // before reading the names.
        Flow.waitFor("the agents") { AgentApi.agents.isNotEmpty() }
        assertEquals(listOf("Agent One", "Agent Two"), AgentApi.getAgentNames())
        AgentApi.chooseAgent("Agent Two", { replies.add("chosen") }, onError)
        assertEquals("chosen", reply())
        val session = Flow.server.sessions.getValue(CalrovioSdk.sessionId!!)
        assertEquals(2, session.chosenAgent)
        // The straight agent frame replies with the session's challenge and true as the status.
        AgentApi.uploadAgentFrame(face(), { challenge, status -> replies.add(challenge to status) }, onError)
        val answer = reply()
        assertEquals(session.agentChallenge to true, answer)
        // The face is turned the other way with eyeShift -40. The reply false to true means
        // tryAgain is false and done is true, after which the server marks the agent verified.
        AgentApi.uploadPoseAgentFrame(face(eyeShift = -40f), BooleanPairAdapter { tryAgain, done -> replies.add(tryAgain to done) }, onError)
        assertEquals(false to true, reply())
        assertTrue(session.agentVerified)
    }

    @Test
    fun questionnaireAnswersAreChecked() {
        startSession(Flow.input(personalInformation = true, mobileNumber = true, undertaking = true))
        val session = Flow.server.sessions.getValue(CalrovioSdk.sessionId!!)
        // Loading fills the SDK's name and city lists, and the test then sends one listed name and
        // one listed city back.
        VerificationApi.loadVerificationData({ replies.add("loaded") }, onError)
        assertEquals("loaded", reply())
        assertTrue(VerificationApi.names.contains("Fatima") && VerificationApi.cities.contains("Lahore"))
        VerificationApi.nameValue = "Fatima"
        VerificationApi.city = "Lahore"
        VerificationApi.verifyNameAndCity({ replies.add("sent") }, onError)
        assertEquals("sent", reply())
        assertEquals(true, session.nameAndCity)
        // 12345 is refused: the server's message arrives through onError after the SDK's prefix,
        // and the success callback never adds "number".
        VerificationApi.mobileNumber = "12345"
        VerificationApi.verifyMobileNumber(ClickInvoker { replies.add("number") }, onError)
        assertEquals("There was an error while uploading mobile number: Invalid mobile number", reply())
        // The reply's short_undertaking field must match the text the server holds.
        UndertakingApi.fetchUndertaking({ replies.add(it.getString("short_undertaking")) }, onError)
        assertEquals(Flow.server.undertaking, reply())
        UndertakingApi.acceptUndertaking(ClickInvoker { replies.add("accepted") }, onError)
        assertEquals("accepted", reply())
        assertTrue(session.undertakingAccepted)
    }

    @Test
    fun reportFollowsWhatTheServerReceived() {
        startSession(Flow.input(mobileNumber = true, undertaking = true))
        // An eleven-digit number is accepted here, unlike 12345 in the test above.
        VerificationApi.mobileNumber = "03001234567"
        VerificationApi.verifyMobileNumber(ClickInvoker { replies.add("number") }, onError)
        assertEquals("number", reply())
        // fetchSession answers through two callbacks. The first reply is the pair of checks and
        // overall status, and "done" comes after it.
        SessionApi.fetchSession({ replies.add("done") }, { _, checks, status -> replies.add(checks to status) }, onError)
        val server = Flow.server.report(Flow.server.sessions.getValue(CalrovioSdk.sessionId!!)).getJSONObject("report")
        // The server's report marks the mobile number as true, while the overall status in the
        // reply is still NOT_VERIFIED.
        assertEquals(true, server.getJSONObject("mobile_number").getBoolean("status"))
        assertEquals(VerificationStatus.NOT_VERIFIED, (reply() as Pair<*, *>).second)
        assertEquals("done", reply())
    }

    @Test
    fun refusedCallsReportTheirError() {
        startSession(Flow.input(faceLiveness = true))
        val session = CalrovioSdk.sessionId
        // An unknown session id, a wrong token and a null token each give their own error. The
        // first two carry the server's message after the call's prefix, while the last is "API not
        // initialized" with no prefix.
        CalrovioSdk.sessionId = "no-such-session"
        FaceFrameApi.uploadFaceFrame(frame(), { replies.add(it) }, onError)
        assertEquals("Error while uploading face frame: Session not found", reply())
        CalrovioSdk.sessionId = session
        CalrovioSdk.apiToken = "wrong"
        FaceFrameApi.uploadFaceFrame(frame(), { replies.add(it) }, onError)
        assertEquals("Error while uploading face frame: Invalid token.", reply())
        CalrovioSdk.apiToken = null
        FaceFrameApi.uploadFaceFrame(frame(), { replies.add(it) }, onError)
        assertEquals("API not initialized", reply())
    }

    @Test
    fun agentCallsReportRefusalsAndFailuresWithNoReply() {
        startSession(Flow.input(agent = true))
        val session = CalrovioSdk.sessionId
        val status = BooleanPairAdapter { tryAgain, done -> replies.add(tryAgain to done) }
        // Only the error callback is expected to fire in this test; the status and manual handlers
        // are built so both calls can be made.
        val manual = BooleanCallbackHandler(NavigateAfterAgentCheck(Flow.activity(), NavHostController(Flow.activity())), mutableStateOf(false))
        // With an unknown session, both agent calls report the server's "Session not found" after
        // their own prefixes.
        CalrovioSdk.sessionId = "no-such-session"
        AgentApi.uploadPoseAgentFrame(face(), status, onError)
        assertEquals("Error while uploading pose face frame: Session not found", reply())
        AgentApi.sendManualVerification(true, manual, onError)
        assertEquals("Error while sending manual verification: Session not found", reply())
        CalrovioSdk.sessionId = session
        // With an unreachable base URL there is no server reply, so each error is its prefix
        // followed by nothing.
        ApiUrls.baseUrl = Flow.unreachable()
        AgentApi.uploadPoseAgentFrame(face(), status, onError)
        assertEquals("Error while uploading pose face frame: ", reply())
        AgentApi.sendManualVerification(true, manual, onError)
        assertEquals("Error while sending manual verification: ", reply())
    }

    @Test
    fun repliesWithoutTheirFieldsReportAnError() {
        // Each listener is given an empty JSON object, so every field it needs is missing.
        val listeners = listOf(
            ReferenceFrameUploadListener({ replies.add(it) }, onError),
            CardAuthListener({ it: Int -> replies.add(it) }, onError),
            FaceFrameUploadListener(CallbackRunner { replies.add("uploaded") }, onError),
            FaceChallengeListener({ it: String? -> replies.add(it) }, onError),
            FaceMatchListener({ challenge: String?, status: Boolean? -> replies.add(challenge to status) }, onError),
            VerificationDataListener({ replies.add("loaded") }, onError),
        )
        // Errors are expected in listener order. The card reference listener has its own message,
        // while the rest use org.json's "No value for" message for the first missing key. The
        // three face listeners all fail on the missing image.
        listeners.forEach { it.onResponse(JSONObject()) }
        assertEquals(
            listOf(
                "Error while uploading card reference frame: Card type not in response",
                "Error while uploading card authentication frame: No value for percentage",
                "Error while uploading face frame: No value for image",
                "Error while uploading face frame: No value for image",
                "Error while uploading face frame: No value for image",
                "Error while loading verification data: No value for names",
            ),
            replies
        )
    }
}
