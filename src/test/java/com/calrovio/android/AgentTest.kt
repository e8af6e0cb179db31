package com.calrovio.android

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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

    private fun showFaceFrames(count: Int, eyeShift: Float = 0f) =
        repeat(count) { Frames.feed(Frames.yuv(Frames.face(eyeShift = eyeShift, size = 0.75f))) }

    @Test
    fun chosenAgentsSelfieAndPoseMoveTheFlowOn() {
        Flow.start(compose, Flow.input(agent = true), "Please Select your agent")
        compose.onNodeWithText("Agent One").performClick()
        compose.onNodeWithText("Agent Two").performClick()
        compose.onNodeWithText("Next").performClick()
        Flow.waitFor("the chosen agent") { Flow.session().chosenAgent == 2 }
        Flow.waitForText(compose, "Place your face inside the oval")
        Flow.drawScreen()
        showFaceFrames(4)
        Flow.waitFor("the agent's challenge") { CalroVio.agentPoseFaceChallenge != null }
        val challenge = Flow.session().agentChallenge
        assertEquals(challenge, CalroVio.agentPoseFaceChallenge)
        showFaceFrames(4, eyeShift = if (challenge == "left") 35f else -35f)
        Flow.waitForText(compose, "AGENT VERIFICATION")
        assertTrue(Flow.session().agentVerified)
        assertEquals(listOf("/agents/choose/", "/agents/frame/", "/agents/pose-frame/"), Flow.session().uploads)
    }
}
