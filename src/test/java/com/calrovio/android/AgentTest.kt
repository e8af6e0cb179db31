/*
 * Runs the agent step end to end under Robolectric, using ShadowYuvImage for YuvImage. Each test
 * starts the flow at a given screen, chooses Agent Two and feeds synthetic face frames. It then
 * checks both the on-screen text and the uploads the Flow server recorded for the session, in
 * order. The helpers follow the step's own order: choose the agent, wait for the camera screen,
 * show a straight face, then turn to the challenge.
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
import org.robolectric.annotation.Config

/** The agent step: the server's agent list, the chosen agent, the agent's selfie and pose. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowYuvImage::class])
class AgentTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun closeFlow() = Flow.close()

    /**
     * Feeds count frames of the same face, each drawn and then converted to YUV. eyeShift defaults
     * to 0, the value the straight-face steps use.
     */
    private fun showFaceFrames(count: Int, eyeShift: Float = 0f) =
        repeat(count) { Frames.feed(Frames.yuv(Frames.face(eyeShift = eyeShift, size = 0.75f))) }

    /** Chooses Agent Two and waits for the agent's camera screen. */
    private fun chooseAgent() {
        compose.onNodeWithText("Agent One").performClick()
        compose.onNodeWithText("Agent Two").performClick()
        compose.onNodeWithText("Next").performClick()
        // Waits until the server has recorded agent 2 before checking for the camera screen's
        // hint.
        Flow.waitFor("the chosen agent") { Flow.session().chosenAgent == 2 }
        Flow.waitForText(compose, "Place your face inside the oval")
    }

    /** Chooses Agent Two, then shows the agent's straight face until the server gives a challenge. */
    private fun chooseAgentAndShowFace() {
        chooseAgent()
        Flow.drawScreen()
        showFaceFrames(4)
        // The wait ends once CalroVio holds the pose challenge. Until then, the face listener only
        // answers HOLD and sends no pose frame.
        Flow.waitFor("the agent's challenge") { CalroVio.agentPoseFaceChallenge != null }
    }

    private fun turnToTheChallenge() =
        showFaceFrames(4, eyeShift = if (Flow.session().agentChallenge == "left") 35f else -35f)

    @Test
    fun chosenAgentsSelfieAndPoseMoveTheFlowOn() {
        Flow.start(compose, Flow.input(agent = true), "Please Select your agent", passive = false)
        chooseAgentAndShowFace()
        assertEquals(Flow.session().agentChallenge, CalroVio.agentPoseFaceChallenge)
        turnToTheChallenge()
        Flow.waitForText(compose, "AGENT VERIFICATION")
        assertTrue(Flow.session().agentVerified)
        // The uploads must come in this order: choice, straight frame, pose frame.
        assertEquals(listOf("/agents/choose/", "/agents/frame/", "/agents/pose-frame/"), Flow.session().uploads)
    }

    @Test
    fun passiveCheckOfTheAgentsStillFaceMovesTheFlowOn() {
        Flow.start(compose, Flow.input(agent = true), "Please Select your agent")
        chooseAgent()
        Flow.showStillFace()
        Flow.waitForText(compose, "Verified Successfully")
        assertTrue(Flow.session().agentVerified)
        // passive is left at Flow.start's default here, and the uploads end after the still frame,
        // with no pose frame.
        assertEquals(listOf("/agents/choose/", "/agents/frame/"), Flow.session().uploads)
    }

    @Test
    fun aFailedUploadOfTheAgentsFaceIsSentAgainWithALaterFrame() {
        Flow.start(compose, Flow.input(agent = true), "Please Select your agent")
        chooseAgent()
        // The first still frame goes to an unreachable address, so its upload fails; the real URL
        // is restored before any retry.
        ApiUrls.baseUrl = Flow.unreachable()
        Flow.showStillFace()
        ApiUrls.baseUrl = Flow.server.baseUrl
        Flow.waitFor("the upload of a later frame", compose) {
            // Each poll shows another still frame, until one upload reaches /agents/frame/ on the
            // server.
            Flow.showStillFace()
            Flow.session().uploads.contains("/agents/frame/")
        }
        Flow.waitForText(compose, "Verified Successfully")
    }

    @Test
    fun agentsManualVerificationOfTheDocumentReachesTheServer() {
        Flow.start(compose, Flow.input(documentCapture = true, agent = true, help = false), "Please place your ID Card inside the box", passive = false)
        Flow.captureCard(compose)
        Flow.waitForText(compose, "Please Select your agent")
        chooseAgentAndShowFace()
        turnToTheChallenge()
        // substring = true because the prompt contains more text than this.
        Flow.waitForText(compose, "Has the agent verified the document?", substring = true)
        compose.onNodeWithText("Verified").performClick()
        Flow.waitForText(compose, "DOCUMENT AUTHENTICITY")
        // The Verified click must reach the server as manual verification true.
        assertEquals(true, Flow.session().manualVerification)
    }
}
