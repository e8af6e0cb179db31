/*
 * Drives the ID card step end to end under Robolectric. Each test launches the flow through Flow
 * and feeds pictures drawn by Frames to the card screen's analyzer. It then checks both the text
 * on screen and the local server's record of the session. Help screens are off in every test but
 * the last, and the @After hook closes the activity so no test inherits another's screens.
 */
package com.calrovio.android

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.calrovio.android.api.utils.ApiUrls
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The ID card step: frames of a card through the gates, the uploads, the back side, the OCR. */
@RunWith(RobolectricTestRunner::class)
class CardTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun closeFlow() = Flow.close()

    @Test
    fun cardFramesAreUploadedAndReadThenTheFlowMovesOn() {
        Flow.start(compose, Flow.input(documentCapture = true, help = false), "Please place your ID Card inside the box")
        Flow.captureCard(compose)
        Flow.waitForText(compose, "DOCUMENT CAPTURE")
        // Read once the report title shows, by which time the server has recorded the front, the
        // back and the card's reading.
        val session = Flow.session()
        assertEquals("SmartCNIC", session.cardType)
        assertEquals(100, session.authenticity)
        assertTrue(session.backFrame)
        assertEquals("ALI KHAN", session.extractedData["Name"])
        assertEquals("35202-1234567-1", session.extractedData["Identity Number"])
        compose.onNodeWithText("Details").performClick()
        compose.onNodeWithText("01.02.1990").assertExists()
    }

    @Test
    fun aFailedUploadOfTheFrontIsSentAgainWithALaterFrame() {
        Flow.start(compose, Flow.input(documentCapture = true, help = false), "Please place your ID Card inside the box")
        ApiUrls.baseUrl = Flow.unreachable()
        // The first frame is held as moving; the second is uploaded as the front, and fails.
        repeat(2) { Flow.showCard(compose, Frames.card()) }
        ApiUrls.baseUrl = Flow.server.baseUrl
        // With the server restored, this frame's upload succeeds, which the card type on the
        // session record then confirms.
        Flow.showCard(compose, Frames.card())
        assertEquals("SmartCNIC", Flow.session().cardType)
    }

    @Test
    fun blurredOrSmallCardShowsItsPromptAndUploadsNothing() {
        Flow.start(compose, Flow.input(documentCapture = true, help = false), "Please place your ID Card inside the box")
        repeat(2) { Flow.showCard(compose, Frames.card(blurred = true)) }
        Flow.waitForText(compose, "Image is blurry, try moving your card")
        // A card 300 wide is 187.5 high in the 720 x 1280 picture, less than half the default 680
        // x 425.
        Flow.showCard(compose, Frames.card(width = 300f))
        Flow.waitForText(compose, "Card too far")
        assertTrue(Flow.session().uploads.isEmpty())
    }

    @Test
    fun helpNextOpensCardCapture() {
        Flow.start(compose, Flow.input(documentCapture = true), "ID card scan")
        compose.onNodeWithText("Next").performClick()
        Flow.waitForText(compose, "Please place your ID Card inside the box")
    }
}
