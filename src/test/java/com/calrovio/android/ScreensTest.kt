/*
 * Robolectric tests of the screens around the steps: home with its logos and Start, help and its
 * Next, the step counter in the top bar, and the report with its Details and Finish. Each test
 * checks that the right screen follows a click, and the last also checks the output that Finish
 * returns to the host.
 */
package com.calrovio.android

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.calrovio.android.api.CalrovioSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home, help, the step top bar and the report. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @After
    fun closeFlow() = Flow.close()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun homeShowsLogosAndStartOpensTheFirstStep() {
        Flow.launch(Flow.input(mobileNumber = true, undertaking = true))
        Flow.waitForText(compose, "Start")
        // Both logos are found by their content descriptions, not by their images.
        compose.onNode(hasContentDescription("Client Logo")).assertExists()
        compose.onNode(hasContentDescription("Velora Logo")).assertExists()
        compose.onNodeWithText("Start").performClick()
        Flow.waitForText(compose, "Enter your Phone Number")
        // Two steps were asked for, so the top bar shows the first of two.
        compose.onNodeWithText("Step 1/2").assertExists()
    }

    @Test
    fun helpNextOpensTheFirstStep() {
        Flow.launch(Flow.input(undertaking = true))
        Flow.waitForText(compose, "Help")
        compose.onNodeWithText("Help").performClick()
        Flow.waitForText(compose, "How can we help you?")
        // Next on the help screen goes straight to the first step, not back to home.
        compose.onNodeWithText("Next").performClick()
        Flow.waitForText(compose, "Terms And Conditions")
    }

    @Test
    fun reportShowsTheServersVerdictAndFinishReturnsIt() {
        val scenario = Flow.start(compose, Flow.input(mobileNumber = true), "Enter your Phone Number")
        compose.onNode(hasSetTextAction()).performTextInput("03001234567")
        compose.onNodeWithText("Next").performClick()
        Flow.waitForText(compose, "Verified Successfully")
        compose.onNodeWithText("Details").performClick()
        // Details must show the id of the current session.
        compose.onNodeWithText(CalrovioSdk.sessionId!!).assertExists()
        compose.onNodeWithText("Finish").performClick()
        // Finish ends the flow with the verified verdict and the same session id that the report
        // showed.
        val output = Flow.output(scenario)
        assertEquals(CalrovioSdk.sessionId, output.sessionID)
        assertTrue(output.verificationStatus)
    }
}
