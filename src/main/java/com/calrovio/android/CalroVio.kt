/*
 * Holds the capture state of one verification session and the vision helpers that its analyzers
 * share, all lazily built. initialize must run before any lazy helper is first read, because each
 * one reads the lateinit context; the launch activity calls it in onCreate and then puts in a
 * fresh UserData. Each upload method turns the camera Image into a bitmap and stores it on the
 * matching capture in userData. It then hands the bitmap to the face or agent API. The challenge
 * uploads pass actions named for setting a pose challenge, which the two reset methods clear to
 * null again, while the pose uploads report back through the caller's callback.
 */
package com.calrovio.android

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.media.Image
import com.calrovio.android.api.AgentApi
import com.calrovio.android.api.FaceFrameApi
import com.calrovio.android.vision.ErrorLogger
import com.calrovio.android.vision.ImageUtils
import com.calrovio.android.vision.YuvToRgbConverter
import org.opencv.android.OpenCVLoader
import java.io.File
import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.task.vision.detector.ObjectDetector

/**
 * What the capture steps keep for the session, and the uploads of their camera frames. Each frame
 * is turned into a bitmap before the call returns, since the analyzers close it right after.
 */
object CalroVio {
    /** The session's captures: the user's face, the agent's face, the ID-to-selfie pair. */
    class UserData {
        val face = Face()
        val agent = Agent()
        val selfieMatching = IdSelfieStatus()
        val fingersData = Fingers()
    }

    /**
     * The launch activity replaces this at each session start, so code should read userData each
     * time rather than keep an old UserData.
     */
    var userData = UserData()
    private lateinit var context: Context

    /**
     * These getters re-read userData on every access, so they follow the replacement of userData
     * instead of keeping the first session's objects.
     */
    val poseFaceChallenge get() = userData.face.poseChallenge
    val agentPoseFaceChallenge get() = userData.agent.poseChallenge
    val fingersData get() = userData.fingersData
    /**
     * Each lazy helper is built on first read and then kept for the life of the process; a first
     * read before initialize throws, because context is still unset.
     */
    val yuv2RgbConverter by lazy { YuvToRgbConverter(context) }
    /**
     * The two detectors load their models from the app's assets by file name, while the two
     * interpreters below read files in the cache directory, so those files must exist before first
     * use.
     */
    val cardDetector by lazy { ObjectDetector.createFromFile(context, "card_detector.tflite") }
    val fingerDetector by lazy { ObjectDetector.createFromFile(context, "finger_detector.tflite") }
    val nfiqModel by lazy { Interpreter(File(context.cacheDir, "nfiq.tflite")) }
    val fingerPoseModel by lazy { Interpreter(File(context.cacheDir, "finger_pose.tflite")) }

    /** The mask laid over an enhanced print: a white pill, as tall as the image, on black. */
    val pillImage: Bitmap by lazy {
        Bitmap.createBitmap(240, 400, Bitmap.Config.ARGB_8888).also {
            Canvas(it).apply {
                drawColor(Color.BLACK)
                // The rounded rectangle spans x 20 to 220 with a corner radius of 100, so its
                // 200-pixel width gives fully round ends and leaves a 20-pixel black margin on
                // each side.
                drawRoundRect(RectF(20f, 0f, 220f, 400f), 100f, 100f, Paint().apply { color = Color.WHITE })
            }
        }
    }
    /** The card overlay on the screen, in frame pixels. */
    var cardOverlayRect = Rect()

    /** Loads OpenCV, which the analyzers use. */
    fun initialize(context: Context) {
        // Keeps the application context rather than the activity, so the lazy helpers built from
        // it never hold an activity.
        this.context = context.applicationContext
        OpenCVLoader.initDebug()
    }

    fun resetFaceChallenge() {
        // Left null until a later challenge upload stores a new one, so poseFaceChallenge reads
        // null in between.
        userData.face.poseChallenge = null
    }

    fun resetAgentFaceChallenge() {
        userData.agent.poseChallenge = null
    }

    fun uploadFaceFrameAndGetChallenge(image: Image) {
        // The bitmap is converted and stored before the upload starts, so it stays on userData
        // even if the upload fails.
        val frame = ImageUtils.imageToBitmap(image)
        userData.face.faceImage = frame
        FaceFrameApi.uploadFaceFrame(frame, SetFacePoseChallengeAction, ErrorLogger)
    }

    fun uploadPoseFaceFrame(image: Image, resultCallback: () -> Unit) {
        val frame = ImageUtils.imageToBitmap(image)
        userData.face.poseFaceImage = frame
        FaceFrameApi.uploadPoseFaceFrame(frame, CallbackRunner(resultCallback), ErrorLogger)
    }

    fun uploadAgentFaceFrameAndGetChallenge(image: Image) {
        val frame = ImageUtils.imageToBitmap(image)
        userData.agent.faceImage = frame
        AgentApi.uploadAgentFrame(frame, SetAgentPoseChallengeAction, ErrorLogger)
    }

    fun uploadAgentPoseFaceFrame(image: Image, resultCallback: (Boolean, Boolean) -> Unit) {
        val frame = ImageUtils.imageToBitmap(image)
        userData.agent.poseFaceImage = frame
        // BooleanPairAdapter carries the API's result on to the caller's two-flag callback.
        AgentApi.uploadPoseAgentFrame(frame, BooleanPairAdapter(resultCallback), ErrorLogger)
    }
}
