/*
 * Drives the SDK's launch activity the way a host app would. Every call goes to one
 * VerificationServer, started lazily and kept for the whole test process. launch resets SDK state,
 * grants the camera and keeps the scenario in last, which activity, drawScreen and close rely on,
 * so start or launch must come first. waitFor and waitForText pump the main looper and the Compose
 * clock until a condition holds. session reads the server's record under the SDK's current session
 * ID. input always turns location capture off.
 */
package com.calrovio.android

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calrovio.android.api.CalrovioSdk
import com.calrovio.android.api.utils.ApiUrls
import localserver.VerificationServer
import org.robolectric.Shadows.shadowOf

/** Starts the SDK as a host app does, against the local server. */
object Flow {
    const val TOKEN = "test-token"
    /**
     * Lazy, so the server starts with the first test that touches it, and every later test shares
     * it and its sessions.
     */
    val server: VerificationServer by lazy { VerificationServer(TOKEN).start() }

    /**
     * The one scenario open at a time: launch replaces it, close clears it, and activity and
     * drawScreen need it set.
     */
    private var last: ActivityScenario<CalroVioLaunchActivity>? = null

    /** An address on this machine where nothing listens: calls to it fail as they do with no network. */
    fun unreachable() = "http://localhost:" + java.net.ServerSocket(0).use { it.localPort }

    /** The server's record of the flow's session. */
    fun session() = server.sessions.getValue(CalrovioSdk.sessionId!!)

    /** passive false asks the session for the pose challenges instead of the passive checks. */
    fun launch(input: AuthenticateWithCalroVio.Input, passive: Boolean = true): ActivityScenario<CalroVioLaunchActivity> {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Set again on every launch, since tests point it at an unreachable port and may end
        // before restoring it.
        ApiUrls.baseUrl = server.baseUrl
        // Each test starts as a new process would: no earlier session's state, passive checks on.
        // parseConfig keeps a face step's ID-to-selfie flag for sessions without one.
        CalrovioSdk.reset(true)
        CalrovioSdk.idToSelfieMatchingRequired = false
        CalrovioSdk.stepConfigs[CalrovioSdk.PASSIVE_FACE_LIVENESS_STEP] = passive
        val intent = AuthenticateWithCalroVio().createIntent(app, input)
        // Launched for a result so that output can read what the activity returned.
        return ActivityScenario.launchActivityForResult<CalroVioLaunchActivity>(intent).also { last = it }
    }

    /** Ends the test's flow: one left open would keep its screens, and Compose, busy. */
    fun close() {
        last?.close()
        // Cleared so that a repeated close, such as a test's own close followed by @After, does
        // nothing more.
        last = null
    }

    /**
     * Runs the main looper, where replies arrive, and the screens' clock, which runs their
     * animations, until the condition holds.
     */
    fun waitFor(what: String, compose: ComposeTestRule? = null, condition: () -> Boolean) {
        // Ten seconds from now. The condition is tested first, so one that is already true returns
        // without running anything, and a timeout throws IllegalStateException naming what was
        // awaited.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            // Advancing the Compose clock by 50 ms each pass lets animations and delays move on;
            // without a rule only the looper runs.
            compose?.mainClock?.advanceTimeBy(50)
            // The short sleep gives background threads, such as server calls, time between passes.
            Thread.sleep(5)
        }
    }

    /** Waits until a node shows the text, as the user would see it. */
    fun waitForText(compose: ComposeTestRule, text: String, substring: Boolean = false) =
        waitFor("\"$text\"", compose) {
            // Before the session exists the activity shows no content yet.
            runCatching { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes() }.getOrNull()?.isNotEmpty() == true
        }

    /** Launches the flow, taps Start on home and waits for the first step's screen. */
    fun start(compose: ComposeTestRule, input: AuthenticateWithCalroVio.Input, firstScreen: String, passive: Boolean = true) =
        launch(input, passive).also {
            waitForText(compose, "Start")
            compose.onNodeWithText("Start").performClick()
            waitForText(compose, firstScreen)
        }

    /** The flow's activity, whose analyzers the screens use. */
    fun activity(): CalroVioLaunchActivity {
        var activity: CalroVioLaunchActivity? = null
        // onActivity runs the block on the main thread and returns after it, so activity is
        // already set on the next line.
        last!!.onActivity { activity = it }
        return activity!!
    }

    /** Shows the card to the card screen and waits until its processor takes frames again. */
    fun showCard(compose: ComposeTestRule, card: Bitmap) {
        Frames.feed(Frames.rgba(card))
        // isCapturing is read through the activity on every pass, so each check sees the handler's
        // latest state.
        waitFor("the card's upload", compose) { !activity().cardDetectionHandler.isCapturing }
    }

    /**
     * Takes the card screen through a whole capture: the front, its authenticity frames, the back
     * side when asked for, then the frame that starts the reading of the card.
     */
    fun captureCard(compose: ComposeTestRule) {
        val card = Frames.card()
        showCard(compose, card)
        waitForText(compose, "Please hold the card steady")
        // Six more frames of the same card after the steady prompt, each waited for in turn, lead
        // to the back-side prompt.
        repeat(6) { showCard(compose, card) }
        waitForText(compose, "Please show the backside of your card now")
        compose.onNodeWithText("Continue").performClick()
        val back = Frames.card(lines = listOf("ADDRESS", "HOUSE 12 STREET 4", "LAHORE"))
        showCard(compose, back)
        // Fed without a wait; CardTest waits for the report text that follows instead.
        Frames.feed(Frames.rgba(back))
    }

    /** A still face at arm's length, which arms a passive check, then held closer, which is uploaded. */
    fun showStillFace() {
        // Each size goes in twice in a row: the face oval is 240 x 360 at 1.2 and 360 x 540 at
        // 1.8, in the 480 x 640 picture.
        repeat(2) { Frames.feed(Frames.yuv(Frames.face(size = 1.2f))) }
        repeat(2) { Frames.feed(Frames.yuv(Frames.face(size = 1.8f))) }
    }

    /** Draws the screen once, as the display does, so what drawing measures (the face oval) is known. */
    fun drawScreen() = last!!.onActivity {
        val view = it.window.decorView
        // The bitmap takes the decor view's size, which must be above zero, so the activity must
        // already be laid out.
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
    }

    /**
     * ActivityScenario.result waits for the activity to finish, so this suits only a flow that has
     * ended.
     */
    fun output(scenario: ActivityScenario<CalroVioLaunchActivity>) =
        AuthenticateWithCalroVio().parseResult(scenario.result.resultCode, scenario.result.resultData)

    /** Only the steps that a test turns on. */
    fun input(
        token: String = TOKEN,
        faceLiveness: Boolean = false,
        documentCapture: Boolean = false,
        fingerprints: Boolean = false,
        personalInformation: Boolean = false,
        mobileNumber: Boolean = false,
        undertaking: Boolean = false,
        agent: Boolean = false,
        report: Boolean = true,
        help: Boolean = true,
    ) = AuthenticateWithCalroVio.Input(
        token,
        enableFaceLiveness = faceLiveness,
        enableDocumentCapture = documentCapture,
        enableFingerprintCapture = fingerprints,
        enablePersonalInformationVerification = personalInformation,
        enableMobileNumberVerification = mobileNumber,
        enableUndertaking = undertaking,
        enableAgentVerification = agent,
        enableReportScreen = report,
        displayHelpScreens = help,
        disableLocationCapture = true,
    )
}
