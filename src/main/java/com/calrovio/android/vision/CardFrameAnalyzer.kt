/*
 * Turns camera frames into scaled bitmaps and drives a document capture sequence through upload
 * callbacks. Each frame is copied into a reused bitmap, rotated and scaled down. When it is marked
 * valid, it goes first as a reference frame, then as authentication frames until the reported
 * progress reaches 100, and then on to text recognition or OCR. The flags capturing, smallScale,
 * progressDone and analysisStarted decide which stage a frame takes. The shared state carries
 * progress, flash and ROI position to the DetectionStateUpdater callback.
 */
package com.calrovio.android.vision

import android.graphics.Bitmap
import androidx.camera.core.ImageProxy
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.calrovio.android.api.DocumentApi
import com.calrovio.android.api.CalrovioSdk
import com.calrovio.android.ui.passportcapture.DetectionStateUpdater
import kotlin.jvm.internal.Ref
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc

class CardFrameAnalyzer {

  val state = DetectionProgress()

  private var bitmapBuffer: Bitmap? = null
  private val portraitBounds = Size.Zero
  private val cardTopLeft = Offset.Zero
  private val cardBottomRight = Offset.Zero

  private var capturing = false
  private var smallScale = false
  private var progressDone = false
  private var frameCount = 0

  private var documentType: String? = null
  private var referenceFrame: Bitmap? = null
  private var analysisStarted = false

  fun processImage(imageProxy: ImageProxy, isValidDocument: Boolean, callback: DetectionStateUpdater) {
    // The bitmap is created once, sized from the first frame, and refilled from plane 0 on every
    // call, so later frames must have the same size and hold four-byte pixels in that plane.
    if (bitmapBuffer == null) {
      bitmapBuffer = Bitmap.createBitmap(
        imageProxy.width, imageProxy.height, Bitmap.Config.ARGB_8888
      )
    }
    val pixelBuffer = imageProxy.planes[0].buffer
    bitmapBuffer!!.copyPixelsFromBuffer(pixelBuffer)
    val frame = Mat()
    Utils.bitmapToMat(bitmapBuffer, frame)
    // Rotate the frame 90 degrees clockwise
    Core.rotate(frame, frame, Core.ROTATE_90_CLOCKWISE)

    // While an upload is pending, incoming frames are dropped; the upload callbacks clear this
    // flag, on success and on failure.
    if (capturing) {
      // Closing the proxy lets the camera deliver its next image, and releasing the Mat frees its
      // native memory.
      imageProxy.close()
      frame.release()
      return
    }

    // Before the reference upload succeeds, frames are scaled by 400/600, so a 1080-pixel-wide
    // frame becomes 720; after it, they are scaled by 200/450, giving 480.
    if (smallScale.not()) {
      Imgproc.resize(
        frame, frame, org.opencv.core.Size(0.0, 0.0), 400.0 / 600, 400.0 / 600,
        Imgproc.INTER_LINEAR
      )
    } else {
      Imgproc.resize(
        frame, frame, org.opencv.core.Size(0.0, 0.0), 200.0 / 450, 200.0 / 450,
        Imgproc.INTER_LINEAR
      )
    }

    val docFrame = Bitmap.createBitmap(
        frame.size().width.toInt(), frame.size().height.toInt(), Bitmap.Config.ARGB_8888
      )
    Utils.matToBitmap(frame, docFrame)

    // Frames that are not marked valid are converted but go no further.
    if (isValidDocument) {

      if (smallScale.not()) {
        capturing = true
        referenceFrame = docFrame
        // The first valid frame is kept as the reference. On success, the returned string becomes
        // documentType and later frames take the smaller scale; on failure smallScale stays false,
        // so the next valid frame is uploaded again.
        DocumentApi.uploadReferenceFrame(
            docFrame, true,
            {
              smallScale = true
              documentType = it
              state.progress = 20
              if (CalrovioSdk.authenticityRequired) {
                state.enableFlash = true
              }
              capturing = false
            },
            { AnalysisErrorLogger(it); capturing = false }
          )
        // This is reported at once, before the upload has answered.
        callback(state, CaptureStep.CAPTURING)
      } else {
        if (!CalrovioSdk.authenticityRequired || progressDone) {
          state.progress = 100
          callback(state, CaptureStep.ANALYSING_CARD)
          // The flag makes analysis start once, although every later frame reaches this branch;
          // a failed text recognition clears it.
          if (analysisStarted.not()) {
            analysisStarted = true
            // Text recognition runs only for a SmartCNIC when extraction is required; every other
            // case goes straight to OCR.
            if (CalrovioSdk.extractDataRequired && documentType == "SmartCNIC" && referenceFrame != null) {
              runTextRecognition(PassportCaptureSubmitter(this, callback))
            } else {
              val doneAction = PassportCaptureDoneAction(callback, this)
              DocumentApi.runOcr(null, null, ConditionalApiCallAction(doneAction), ConditionalApiErrorHandler(doneAction))
            }
          }
        } else {
          capturing = true
          DocumentApi.uploadAuthenticationFrame(
              docFrame,
              {
                // Progress is mapped into 20 to 80, or into 20 to 100 when no back frame is
                // needed, so a reported 50 gives 50 or 60.
                val processValue = (it * if (CalrovioSdk.backFrameRequired) 0.6 else 0.8).toInt()
                state.progress = 20 + processValue
                when (documentType) {
                  "UrduCNIC" -> {
                    // frameCount is read before it is incremented, so the first upload gives 0,
                    // then 1, -1 and 1, and 0 from the fifth upload on.
                    state.roiPosition = when (frameCount) {
                      1 -> 1
                      2 -> -1
                      3 -> 1
                      else -> 0
                    }
                  }
                }
                frameCount += 1
                // Once progress reaches 100, the next frame takes the analysis branch; without a
                // back frame the bar shows 95 until that frame sets it to 100.
                progressDone = it >= 100
                if (progressDone) {
                  state.enableFlash = false
                  state.roiPosition = 0
                  if (!CalrovioSdk.backFrameRequired) {
                    state.progress = 95
                  }
                }
                capturing = false
              },
              { CaptureErrorLogger(it); capturing = false }
            )
          callback(state, CaptureStep.CAPTURING)
        }
      }
    }
    imageProxy.close()
    frame.release()
  }

  /**
   * The passport's frame is not cropped to the on-screen outline, so where the outline is placed
   * changes nothing.
   */
  fun start(outlineOffset: Int) {}

  fun runTextRecognition(callback: PassportCaptureSubmitter) {
    val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
    // processImage checks referenceFrame for null before it calls this.
    val image: InputImage = InputImage.fromBitmap(referenceFrame!!, 0)
    val jsonRef = Ref.ObjectRef<String>()
    jsonRef.element = ""
    val task = recognizer.process(image)
    task.addOnSuccessListener(TextToJsonConverter(jsonRef, callback))
    // A failed recognition lets the next frame start the analysis again.
    task.addOnFailureListener { analysisStarted = false }
    task.addOnCompleteListener { recognizer.close() }
  }
}
