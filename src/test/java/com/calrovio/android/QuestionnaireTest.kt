/*
 * Robolectric tests of the question steps. Each test starts the flow on one step's screen, answers
 * through the UI, and then reads the local server's session to check what was sent and recorded.
 */
package com.calrovio.android

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Mobile number, mother's name, birth place and undertaking. */
@RunWith(RobolectricTestRunner::class)
class QuestionnaireTest {
    @After
    fun closeFlow() = Flow.close()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun onlyAnElevenDigitNumberFrom03IsSent() {
        Flow.start(compose, Flow.input(mobileNumber = true, undertaking = true), "Enter your Phone Number")
        // The one text field on the step.
        val field = compose.onNode(hasSetTextAction())
        // Ten digits, a leading 1 instead of 0, and twelve digits: each one must leave Next
        // disabled.
        for (wrong in listOf("0300123456", "13001234567", "030012345678")) {
            // Cleared first, because performTextInput adds to the text already in the field.
            field.performTextClearance()
            field.performTextInput(wrong)
            compose.onNodeWithText("Next").assertIsNotEnabled()
        }
        // None of the wrong numbers reached the server.
        assertNull(Flow.session().mobileNumber)
        field.performTextClearance()
        // Eleven digits starting with 03 is the only form that enables Next.
        field.performTextInput("03001234567")
        compose.onNodeWithText("Next").assertIsEnabled().performClick()
        // The undertaking was also asked for, so its terms come next.
        Flow.waitForText(compose, "Terms And Conditions")
        assertEquals("03001234567", Flow.session().mobileNumber)
    }

    @Test
    fun chosenMotherNameAndBirthPlaceAreChecked() {
        Flow.start(compose, Flow.input(personalInformation = true), "Enter your Mother's Maiden Name")
        // Next stays disabled until one of the offered names is chosen.
        compose.onNodeWithText("Next").assertIsNotEnabled()
        compose.onNodeWithText("Fatima").performClick()
        compose.onNodeWithText("Next").performClick()
        Flow.waitForText(compose, "Enter your Place of Birth")
        compose.onNodeWithText("Lahore").performClick()
        compose.onNodeWithText("Next").performClick()
        Flow.waitForText(compose, "Verified Successfully")
        // The server's session records the name and city check as true once both choices are sent.
        assertEquals(true, Flow.session().nameAndCity)
    }

    @Test
    fun undertakingShowsTheTermsAndRecordsTheAcceptance() {
        Flow.start(compose, Flow.input(undertaking = true), "Terms And Conditions")
        // substring is needed because this sentence sits inside the longer text of the terms.
        Flow.waitForText(compose, "the information I give is true", substring = true)
        // No literal ** may appear anywhere in the terms that are shown.
        compose.onNodeWithText("**", substring = true).assertDoesNotExist()
        compose.onNodeWithText("Next").performClick()
        Flow.waitForText(compose, "Verified Successfully")
        // Pressing Next on the terms is recorded on the server as acceptance.
        assertTrue(Flow.session().undertakingAccepted)
    }
}
