package com.calrovio.android

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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

    @Test
    fun passportFramesAreAuthenticatedAndReadThenTheFlowMovesOn() {
        Flow.start(compose, Flow.input(documentCapture = true, help = false), "Please place your ID Card inside the box")
        compose.onNodeWithText("Scan a passport instead").performClick()
        Flow.waitForText(compose, "Capture")
        compose.onNodeWithText("Capture").performClick()
        val passport = Frames.rgba(Frames.card(lines = listOf("PASSPORT", "ALI KHAN")))
        // The camera keeps sending frames; those that come while an upload runs are dropped.
        Flow.waitFor("the step after the passport", compose) {
            Frames.feed(passport)
            compose.onAllNodesWithText("DOCUMENT CAPTURE").fetchSemanticsNodes().isNotEmpty()
        }
        val session = Flow.session()
        assertEquals("Passport", session.cardType)
        assertEquals(100, session.authenticity)
        assertEquals(
            listOf("/documents/reference-frame/") + List(4) { "/documents/authentication-frame/" } + "/documents/ocr/",
            session.uploads
        )
    }
}
