/*
 * Robolectric tests of what a launch hands back to the host: the session id, verdict and error in
 * the output that Flow.output reads, checked against the local server's session and the SDK's
 * static fields. Two tests make two launches in a row, with Flow.close between them, to show that
 * nothing from the first session reaches the second's output or report. closeFlow runs after every
 * test, so each test starts without an open flow.
 */
package com.calrovio.android

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.calrovio.android.api.CalrovioSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    /**
     * Runs after every test, failed ones too, so the next test does not start with this test's
     * flow still open.
     */
    @After
    fun closeFlow() = Flow.close()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun backOnHomeReturnsTheSession() {
        val scenario = Flow.launch(Flow.input(mobileNumber = true))
        Flow.waitForText(compose, "Start")
        // The SDK's sessionId must already be set when home shows, or the !! fails the test;
        // getValue throws if the server holds no session under that id.
        val session = Flow.server.sessions.getValue(CalrovioSdk.sessionId!!)
        // Only the step that was asked for is listed, followed by the complete page, in that
        // order.
        assertEquals(listOf("mobile_number_verification", "complete_page"), CalrovioSdk.stepTypes)
        // Face liveness was not asked for, so the server's session must not have its flag set.
        assertFalse(session.flag("face_liveness"))
        // Pressing back on home ends the flow without running a step, yet the output must still
        // carry the session that was made and no error.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        val output = Flow.output(scenario)
        assertEquals(session.id, output.sessionID)
        assertNull(output.error)
    }

    @Test
    fun aSecondLaunchDoesNotReturnTheFirstSessionsVerdict() {
        val first = Flow.start(compose, Flow.input(undertaking = true), "Terms And Conditions")
        compose.onNodeWithText("Next").performClick()
        Flow.waitForText(compose, "Verified Successfully")
        compose.onNodeWithText("Finish").performClick()
        assertTrue(Flow.output(first).verificationStatus)
        // Kept so the second launch can be shown to make a different session.
        val firstId = CalrovioSdk.sessionId
        // Closed by hand because this test makes a second launch; the @After close only deals with
        // whatever is open at the end.
        Flow.close()
        val second = Flow.launch(Flow.input(undertaking = true))
        Flow.waitForText(compose, "Start")
        // The second session is left from home, so it never gets a verdict of its own.
        second.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        val output = Flow.output(second)
        // A new session is reported, not the first one's id, and its status is false even though
        // the first session was verified.
        assertNotEquals(firstId, output.sessionID)
        assertEquals(CalrovioSdk.sessionId, output.sessionID)
        assertFalse(output.verificationStatus)
    }

    /**
     * The shadows give YuvImage's JPEG coding and the RenderScript YUV-to-RGB intrinsic working
     * conversions for the camera frames of the face step.
     */
    @Test
    @Config(shadows = [ShadowYuvImage::class, ShadowAllocation::class, ShadowScriptIntrinsicYuvToRGB::class])
    fun aSecondSessionsReportDoesNotListTheFirstSessionsChecks() {
        val first = Flow.start(compose, Flow.input(faceLiveness = true, help = false), "POSITION_ERROR")
        Flow.showStillFace()
        Flow.waitForText(compose, "FACE LIVENESS")
        compose.onNodeWithText("Finish").performClick()
        // The output is read so the first launch is over before it is closed.
        Flow.output(first)
        Flow.close()
        Flow.start(compose, Flow.input(undertaking = true), "Terms And Conditions")
        compose.onNodeWithText("Next").performClick()
        Flow.waitForText(compose, "Verified Successfully")
        // The first report listed FACE LIVENESS; the second session asked only for the
        // undertaking, so its report must not list it.
        compose.onNodeWithText("FACE LIVENESS").assertDoesNotExist()
    }

    @Test
    fun wrongTokenEndsWithTheServerError() {
        // The server refuses this token, so no session is made: the output has no session id, and
        // its error is the server's own message.
        val scenario = Flow.launch(Flow.input(token = "wrong"))
        val output = Flow.output(scenario)
        assertEquals("", output.sessionID)
        assertEquals("Invalid token.", output.error)
    }
}
