/*
 * Exercises face liveness under Robolectric with the shadows listed in @Config, feeding YUV face
 * pictures from Frames straight to the analyzer. Pose tests start with passive set to false and
 * measure the oval with Flow.drawScreen before any frame. Passive tests send Flow.showStillFace.
 * Each test checks the prompts shown and the upload paths the local server records.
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

/** The face liveness step: frames of a face, the server's pose challenge, the help screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowYuvImage::class, ShadowAllocation::class, ShadowScriptIntrinsicYuvToRGB::class])
class FaceTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun closeFlow() = Flow.close()

    /**
     * Feeds count copies of the centred default face; eyeShift moves both eyes sideways by that
     * many pixels at size 1.
     */
    private fun showFaceFrames(count: Int, eyeShift: Float = 0f) =
        repeat(count) { Frames.feed(Frames.yuv(Frames.face(eyeShift = eyeShift))) }

    /** Starts a pose-mode face screen and shows it a straight face. */
    private fun startPoseSession() =
        Flow.start(compose, Flow.input(faceLiveness = true, help = false), "POSITION_ERROR", passive = false).also {
            Flow.drawScreen()
            showFaceFrames(4)
        }

    /** A pose-mode face session through the server's challenge to the report. */
    private fun passChallenge() = startPoseSession().also {
        // The challenge arrives in the background, so this waits until CalroVio holds it before
        // comparing it with the server's record.
        Flow.waitFor("the challenge") { CalroVio.poseFaceChallenge != null }
        val challenge = Flow.session().faceChallenge
        assertEquals(challenge, CalroVio.poseFaceChallenge)
        showFaceFrames(1)
        Flow.waitForText(compose, if (challenge == "left") "LOOK_LEFT" else "LOOK_RIGHT")
        // Left shifts both eyes 40 px right in the upright picture, the left eye from x 190 to
        // 230; right shifts them 40 px left.
        showFaceFrames(4, eyeShift = if (challenge == "left") 40f else -40f)
        Flow.waitForText(compose, "FACE LIVENESS")
    }

    @Test
    fun straightThenTurnedFaceCompletesTheChallenge() {
        passChallenge()
        assertTrue(Flow.session().posedFace)
        // Exactly two uploads, in this order: the straight frame, then the turned one.
        assertEquals(listOf("/faces/frame/", "/faces/pose-frame/"), Flow.session().uploads)
    }

    @Test
    fun aSecondLaunchWaitsForItsOwnSessionsChallenge() {
        val first = passChallenge()
        compose.onNodeWithText("Finish").performClick()
        // The result is read after Finish ends the activity, and only then is the activity closed
        // for the second launch.
        assertTrue(Flow.output(first).verificationStatus)
        Flow.close()
        startPoseSession()
        // The frame after the upload comes before the server's answer: the screen holds.
        showFaceFrames(1)
        Flow.waitForText(compose, "HOLD")
    }

    @Test
    fun passiveCheckUploadsAStillFaceAndIsVerified() {
        Flow.start(compose, Flow.input(faceLiveness = true, help = false), "POSITION_ERROR")
        Flow.showStillFace()
        Flow.waitForText(compose, "Verified Successfully")
        assertEquals(listOf("/faces/frame/"), Flow.session().uploads)
    }

    @Test
    fun aFailedUploadIsSentAgainWithALaterFrame() {
        Flow.start(compose, Flow.input(faceLiveness = true, help = false), "POSITION_ERROR")
        ApiUrls.baseUrl = Flow.unreachable()
        Flow.showStillFace()
        ApiUrls.baseUrl = Flow.server.baseUrl
        // The condition itself feeds a frame, so still faces keep arriving until the server has
        // recorded an upload.
        Flow.waitFor("the upload of a later frame", compose) {
            Flow.showStillFace()
            Flow.session().uploads.isNotEmpty()
        }
        Flow.waitForText(compose, "Verified Successfully")
    }

    @Test
    fun noFaceOrAFaceOutsideTheOvalStartsTheCountAgain() {
        Flow.start(compose, Flow.input(faceLiveness = true, help = false), "POSITION_ERROR", passive = false)
        Flow.drawScreen()
        showFaceFrames(3)
        // A face centred at (120, 180) in the 480 x 640 picture breaks the run of good frames.
        Frames.feed(Frames.yuv(Frames.face(centerX = 120f, centerY = 180f)))
        showFaceFrames(3)
        // At x -400 the oval spans -500 to -300, wholly off the picture, so no face is seen.
        Frames.feed(Frames.yuv(Frames.face(centerX = -400f)))
        showFaceFrames(3)
        // Three good frames after a break upload nothing; the next one, the fourth in a row, does.
        Flow.waitForText(compose, "POSITION_ERROR")
        assertTrue(Flow.session().uploads.isEmpty())
        showFaceFrames(1)
        Flow.waitFor("the face upload") { Flow.session().uploads.isNotEmpty() }
    }

    @Test
    fun helpPagesThenNextOpensFaceDetection() {
        Flow.start(compose, Flow.input(faceLiveness = true), "Face verification")
        compose.onNodeWithText("Next").performClick()
        Flow.waitForText(compose, "POSITION_ERROR")
    }
}
