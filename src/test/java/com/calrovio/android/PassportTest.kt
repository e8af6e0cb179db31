/*
 * Robolectric tests of the passport branch of document capture. openPassportCapture starts on the
 * ID card screen, switches to the passport and presses Capture. showPassportUntil then feeds one
 * passport frame to the camera on each poll until a condition holds. The first test checks what
 * the server recorded: the card type, the authenticity and the order of the uploads. The second
 * points ApiUrls.baseUrl at an unreachable address for single frames and checks that the flow
 * still reaches the next step.
 */
package com.calrovio.android

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.calrovio.android.api.utils.ApiUrls
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The passport step, reached from the card screen. */
@RunWith(RobolectricTestRunner::class)
class PassportTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun closeFlow() = Flow.close()

    private fun openPassportCapture() {
        Flow.start(compose, Flow.input(documentCapture = true, help = false), "Please place your ID Card inside the box")
        compose.onNodeWithText("Scan a passport instead").performClick()
        Flow.waitForText(compose, "Capture")
        compose.onNodeWithText("Capture").performClick()
    }

    /**
     * One frame, made once per test instance and fed again on every poll.
     */
    private val passport = Frames.rgba(Frames.card(lines = listOf("PASSPORT", "ALI KHAN")))

    /** The camera sends frames of the passport until the condition holds, and then no more. */
    private fun showPassportUntil(what: String, condition: () -> Boolean) =
        Flow.waitFor(what, compose) {
            // The condition is tested before each feed, so no frame is sent once it holds; run
            // returns false after a feed so that waitFor keeps polling.
            condition() || run {
                Frames.feed(passport)
                false
            }
        }

    @Test
    fun passportFramesAreAuthenticatedAndReadThenTheFlowMovesOn() {
        openPassportCapture()
        // The camera keeps sending frames; those that come while an upload runs are dropped.
        showPassportUntil("the step after the passport") {
            compose.onAllNodesWithText("DOCUMENT CAPTURE").fetchSemanticsNodes().isNotEmpty()
        }
        val session = Flow.session()
        assertEquals("Passport", session.cardType)
        assertEquals(100, session.authenticity)
        // Expected order: one reference frame, four authentication frames, then one OCR upload.
        assertEquals(
            listOf("/documents/reference-frame/") + List(4) { "/documents/authentication-frame/" } + "/documents/ocr/",
            session.uploads
        )
    }

    @Test
    fun failedUploadsOfTheReferenceAndAuthenticationFramesAreSentAgain() {
        openPassportCapture()
        // The base URL is wrong only around this single feed, so the upload that this frame starts
        // can fail while later ones go to the server.
        ApiUrls.baseUrl = Flow.unreachable()
        Frames.feed(passport)
        ApiUrls.baseUrl = Flow.server.baseUrl
        // The server's upload list first gets an entry once a reference frame sent again has
        // arrived.
        showPassportUntil("the reference frame") { Flow.session().uploads.isNotEmpty() }
        // Waiting for progress 20 makes sure the reference frame's reply is in before the second
        // failure is set up, so that failure falls on an authentication frame.
        Flow.waitFor("its reply", compose) { Flow.activity().passportCaptureHandler.state.progress == 20 }
        ApiUrls.baseUrl = Flow.unreachable()
        Frames.feed(passport)
        ApiUrls.baseUrl = Flow.server.baseUrl
        // The next step is reached only if the failed authentication frame was made up for.
        showPassportUntil("the step after the passport") {
            compose.onAllNodesWithText("DOCUMENT CAPTURE").fetchSemanticsNodes().isNotEmpty()
        }
    }
}
