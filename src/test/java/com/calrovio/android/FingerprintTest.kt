/*
 * Covers the fingerprint step under Robolectric. openScan picks the fingers and passes the help.
 * showUntil then feeds one RGBA hand picture on each pass of the wait until the expected prompt
 * appears. Checks read the finger keys and scores the local server recorded, the screens that
 * follow, and the retry after a failed upload.
 */
package com.calrovio.android

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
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

/** The fingerprint step: the fingers chosen, the help, frames of a hand, the files and the upload. */
@RunWith(RobolectricTestRunner::class)
class FingerprintTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun closeFlow() = Flow.close()

    /** Starts the flow, chooses the fingers and passes the help, up to the camera. */
    private fun openScan(choice: String) {
        Flow.start(compose, Flow.input(fingerprints = true), "Please Select the fingers to scan")
        compose.onNodeWithText("Right Thumb").performClick()
        compose.onNodeWithText(choice).performClick()
        compose.onNodeWithText("Next").performClick()
        Flow.waitForText(compose, "Fingerprint scan")
        compose.onNodeWithText("Next").performClick()
        Flow.waitForText(compose, "Show all your fingers")
    }

    /** The camera keeps sending frames of the hand until the screen shows the text. */
    private fun showUntil(frame: android.graphics.Bitmap, text: String) =
        Flow.waitFor("\"$text\"", compose) {
            // Feeding inside the condition sends a new frame on each pass of waitFor, between
            // looper and clock runs, until the text shows or ten seconds pass.
            Frames.feed(Frames.rgba(frame))
            compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
        }

    @Test
    fun fourFingersAreCapturedWrittenAndUploaded() {
        openScan("Right 4 Fingers")
        showUntil(Frames.hand(), "Fingerprints captured")
        val scores = Flow.session().fingerScores
        // Keys are the step name and the finger, from index to little; comparing lists also checks
        // that order.
        assertEquals(listOf("right_4:index", "right_4:middle", "right_4:ring", "right_4:little"), scores.keys.toList())
        assertTrue(scores.values.max() >= 40)
        compose.onNodeWithText("Next").performClick()
        // The next screen labels each finger with its score, so the little finger's recorded score
        // must appear beside its name.
        Flow.waitForText(compose, "Little ${scores["right_4:little"]}")
        compose.onNodeWithText("Next").performClick()
        Flow.waitForText(compose, "FINGERPRINT CAPTURE")
    }

    @Test
    fun aFailedUploadCanBeTriedAgain() {
        openScan("Right 4 Fingers")
        // Every upload fails while this port is used, so the screen reaches its failure text.
        ApiUrls.baseUrl = Flow.unreachable()
        showUntil(Frames.hand(), "Fingerprint Scan Failed")
        ApiUrls.baseUrl = Flow.server.baseUrl
        compose.onNodeWithText("Try Again").performClick()
        showUntil(Frames.hand(), "Fingerprints captured")
    }

    @Test
    fun wholeHandIsFollowedByTheThumb() {
        openScan("Right Hand")
        showUntil(Frames.hand(), "Now scan your thumb")
        compose.onNodeWithText("OK").performClick()
        showUntil(Frames.hand(thumb = true), "Fingerprints captured")
        // The thumb frame adds a fifth key after the whole hand's four.
        assertEquals(listOf("all_right:index", "all_right:middle", "all_right:ring", "all_right:little", "right_thumb:thumb"), Flow.session().fingerScores.keys.toList())
    }

    @Test
    fun wrongHandOrTooFewFingersUploadNothing() {
        openScan("Right 4 Fingers")
        showUntil(Frames.hand(left = true), "Wrong hand")
        showUntil(Frames.hand(fingers = 3), "Show all your fingers")
        // Neither the left hand nor the three fingers reached the server.
        assertTrue(Flow.session().uploads.isEmpty())
    }
}
