/*
 * Runs the per-frame card capture pipeline: processFrame turns each camera frame into a rotated
 * OpenCV image, checks motion, detector box size, aspect ratio and sharpness, and reports a
 * capture step through the DetectionStateUpdater. Frames that pass move through stages tracked in
 * the public flags: front upload, optional authenticity upload, back-side upload or barcode scan,
 * then text recognition or OCR. isCapturing gates the pipeline. It is set before each asynchronous
 * upload or analysis and cleared by the success or failure callbacks, so frames that arrive in the
 * meantime are dropped. The callback classes write back into this instance's fields and scanState.
 */
package com.calrovio.android.vision

import android.graphics.Bitmap
import android.util.Log

import androidx.camera.core.ImageProxy
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.calrovio.android.CalroVio
import com.calrovio.android.api.DocumentApi
import com.calrovio.android.api.CalrovioSdk
import com.calrovio.android.ui.carddetection.DetectionStateUpdater

import kotlin.jvm.internal.Ref

import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfDouble
import org.opencv.core.Point
import org.opencv.core.Rect
import org.opencv.imgproc.Imgproc
import org.tensorflow.lite.support.image.ImageProcessor
import org.tensorflow.lite.support.image.TensorImage
import org.tensorflow.lite.support.image.ops.Rot90Op
import org.tensorflow.lite.task.vision.detector.Detection

class CardVisionProcessor {
    /**
     * Shared with the upload callbacks, which change its progress; processFrame passes it along
     * with every step it reports.
     */
    var scanState: ProgressTracker = ProgressTracker()
    /**
     * While true, processFrame drops each frame right after converting it; it is set before each
     * asynchronous upload or analysis and cleared by their callbacks.
     */
    var isCapturing: Boolean = false
    /**
     * False until the front upload succeeds; while false, every accepted frame is treated as the
     * front side.
     */
    var cardTypeSelected: Boolean = false
    var backSideCaptured: Boolean = false
    /**
     * Pixels by which the ROI band is moved up from the vertical centre of the rotated frame.
     */
    private var roiOffset: Int = 0
    /**
     * Allocated once from the first frame's size and refilled in place for each later frame, so
     * every frame is expected to have that size.
     */
    private var bitmapBuffer: Bitmap? = null
    /**
     * Read only from the first frame, when the buffer is allocated; later frames reuse this value.
     */
    private var rotationDegrees: Int = 0
    /**
     * Grayscale ROI from the last frame that ran the motion check; it starts as an all-zero image
     * of the ROI's size.
     */
    private var previousFrame: Mat? = null
    /**
     * ROI band of the latest processed frame; scanBarcodes reads this rather than its bitmap
     * argument.
     */
    var roiBitmap: Bitmap? = null
    /**
     * Set by CardTypeSelectionHandler; compared with "UrduCNIC" and "SmartCNIC" to pick the
     * back-side and analysis paths.
     */
    var cardType: String? = null
    /**
     * Read but not written in this class; while it is false and authenticity is required, accepted
     * frames go to the authentication upload.
     */
    var frontSideCaptured: Boolean = false
    var isAnalysing: Boolean = false
    /**
     * The accepted front crop at 1000x641; text recognition reads it later for SmartCNIC cards.
     */
    var referenceFrame: Bitmap? = null
    /**
     * Both corners are reassigned on each frame that gets past the isCapturing check, and reading
     * them before the first such frame throws.
     */
    lateinit var roiTopLeft: Point
    lateinit var roiBottomRight: Point
    /**
     * Passed to runOcr as the document source; not assigned in this class.
     */
    var documentImageUrl: String? = null
    var statusCode: Int = 0
    /** Reset with the rest of the capture state by ResetDetectionAction. */
    var croppedBitmap: Bitmap? = null
    var frameRegion = Size.Zero
    var croppedBitmapOffset = Offset.Zero
    var analysisStartTime = 0L

    fun setRoiOffset(offset: Int) {
        roiOffset = offset
    }

    /**
     * Looks only for PDF417 codes, in roiBitmap from the latest frame, with rotation 0 because
     * processFrame has already rotated that band. capturedBitmap is only passed on to
     * BarcodeResultHandler. Each call builds a new scanner, and the complete listener closes it
     * after either outcome.
     */
    fun scanBarcodes(
        capturedBitmap: Bitmap,
        statusListener: DetectionStateUpdater
    ) {

        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_PDF417).build()

        val barcodeScanner = BarcodeScanning.getClient(options)
        // Throws if no frame has reached the ROI step yet.
        val inputImage =
            InputImage.fromBitmap(roiBitmap!!, 0)
        val result = barcodeScanner.process(inputImage)

        val afterSuccess = result.addOnSuccessListener { barcodes: List<Barcode> ->
            BarcodeResultHandler(
                statusListener,
                this,
                capturedBitmap
            ).invoke(barcodes)
        }

        // A failed scan is only logged; no capture flag is changed.
        val afterFailure = afterSuccess.addOnFailureListener { e: Exception ->
            Log.e("CALROVIO_SDK", "barcode error: ${e.message}")
        }
        afterFailure.addOnCompleteListener { barcodeScanner.close() }
    }

    /**
     * Runs ML Kit Latin text recognition on referenceFrame and hands the result to TextJsonBuilder
     * together with the verification callback. referenceFrame must be non-null, which processFrame
     * checks before calling. The recognizer is closed when the task completes, whatever the
     * outcome.
     */
    fun recognizeReferenceText(callback: VerificationStarter) {
        val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
        val referenceImage = InputImage.fromBitmap(referenceFrame!!, 0)

        // Ref.ObjectRef gives TextJsonBuilder a mutable holder rather than a plain string; it
        // starts as an empty string.
        val cnicMapper = Ref.ObjectRef<String?>()
        cnicMapper.element = ""

        val recognitionTask = recognizer.process(referenceImage)

        val builderCallback = TextJsonBuilder(cnicMapper, callback)

        val afterSuccess = recognitionTask.addOnSuccessListener { builderCallback.invoke(it) }
        // A failed recognition lets the next accepted frame start the analysis again.
        afterSuccess.addOnFailureListener {
            isAnalysing = false
            isCapturing = false
        }.addOnCompleteListener { recognizer.close() }
    }


    /**
     * Expects plane 0 to hold 4-byte RGBA pixels matching the buffer's ARGB_8888 layout, and
     * closes imageFrame on both normal exits. The order is: convert and rotate, drop the frame if
     * capturing, cut the ROI band, run the motion check and card detection, then apply the area,
     * stability, crop, aspect-ratio and sharpness gates in turn. The first gate that fails decides
     * the reported step.
     */
    fun processFrame(
        imageFrame: ImageProxy,
        isSideA: Boolean,
        stateUpdater: DetectionStateUpdater
    ) {
        if (bitmapBuffer == null) {
            rotationDegrees = imageFrame.imageInfo.rotationDegrees
            bitmapBuffer = Bitmap.createBitmap(
                imageFrame.width,
                imageFrame.height,
                Bitmap.Config.ARGB_8888
            )
        }
        // Copies plane 0 into the reused buffer; copyPixelsFromBuffer throws if the buffer holds
        // fewer bytes than the bitmap needs.
        bitmapBuffer?.copyPixelsFromBuffer(imageFrame.planes[0].buffer)


        val mat = Mat()

        Utils.bitmapToMat(bitmapBuffer, mat)

        // Always rotates 90 degrees clockwise whatever rotationDegrees says, so the ROI
        // coordinates below refer to the portrait image.
        Core.rotate(mat, mat, Core.ROTATE_90_CLOCKWISE)

        // The conversion above runs even for frames that are dropped here.
        if (isCapturing) {
            imageFrame.close()
            mat.release()
            return
        }

        val aspectRatio = 1.57

        // centerLeft is always 0, so the ROI spans the full width. For a 720x1280 mat with offset
        // 0, the height is 720/1.57 ≈ 458.6, the top ≈ 410.7 and the bottom ≈ 869.4.
        // roiOffset moves the ROI up and must keep the top at or above 0, or submat fails.
        val centerLeft = mat.width() / 2.0 - (mat.width() * 1.0) / 2.0
        val centerTop =
            mat.height() / 2.0 - (mat.width() * 1.0 / aspectRatio) / 2.0 - roiOffset

        val right = (mat.width() * 1.0) + centerLeft
        val bottom = (mat.width() * 1.0 / aspectRatio) + centerTop

        roiTopLeft = Point(centerLeft, centerTop)
        roiBottomRight = Point(right, bottom)

        // submat shares pixels with mat, so roiMat is released alongside it at the end.
        val roiMat = mat.submat(Rect(roiTopLeft, roiBottomRight))
        roiBitmap = Bitmap.createBitmap(
            roiMat.size().width.toInt(),
            roiMat.size().height.toInt(),
            Bitmap.Config.ARGB_8888
        )
        Utils.matToBitmap(roiMat, roiBitmap)

        val grayMat = Mat()
        Imgproc.cvtColor(roiMat, grayMat, Imgproc.COLOR_RGB2GRAY)


        var blurValue = 0.0
        // The motion check runs before the card type is known, and on side A. Otherwise blurValue
        // stays 0 and never triggers HOLD.
        if (!cardTypeSelected || isSideA) {
            // The first frame is compared against an all-zero image, so its difference is its own
            // blurred brightness, and unless the scene is nearly black it reports HOLD.
            if (previousFrame == null) {
                previousFrame =
                    Mat.zeros(grayMat.size(), grayMat.type())
            }

            val blurredCurrent = Mat()
            val blurredPrevious = Mat()

            // A median blur with aperture 15 removes small noise before differencing, so only
            // larger changes raise the mean.
            Imgproc.medianBlur(grayMat, blurredCurrent, 15)
            Imgproc.medianBlur(previousFrame, blurredPrevious, 15)


            val difference = Mat()
            // Subtraction of 8-bit images saturates at 0, so only pixels that got brighter count.
            // For example, a region 20 levels brighter over a quarter of the ROI gives a mean of
            // about 5, right at the HOLD threshold.
            Core.subtract(blurredCurrent, blurredPrevious, difference)
            blurValue = Core.mean(difference).`val`.get(0)


            previousFrame?.release()
            // Cloned because grayMat is released at the end of this call.
            previousFrame = grayMat.clone()

            difference.release()
            blurredCurrent.release()
            blurredPrevious.release()

        }

        val transformedImage: TensorImage?

        val imageBuilder =
            ImageProcessor.Builder().add(Rot90Op(-rotationDegrees / 90))
                .build()

        val bitmapImage = TensorImage.fromBitmap(bitmapBuffer)

        // Rot90Op turns counter-clockwise by k quarter turns, so a negative k turns clockwise.
        // rotationDegrees 90 gives k = -1, matching the Core.rotate above, and rotationDegrees 270
        // gives k = -3.
        transformedImage = imageBuilder.process(bitmapImage)

        val detectionResults: List<Detection> =
            CalroVio.cardDetector.detect(
                transformedImage
            )

        val boundingBox: android.graphics.Rect
        // Only the first detection is used, so the detector's ordering decides which box that is.
        if (detectionResults.size > 0) {
            val roiRectF = detectionResults[0].boundingBox
            val rect = android.graphics.Rect()
            roiRectF.roundOut(rect)
            boundingBox = rect
        } else {
            // With no detection, this empty box has area 0 and ends in AREA_ISSUE.
            boundingBox = android.graphics.Rect(0, 0, 0, 0)
        }

        val height = boundingBox.height()
        val width = boundingBox.width()

        val roiArea = width * height

        // Minimum box area in pixels. For example, 720 x 459 = 330480 passes, while 600 x 382 =
        // 229200 gives AREA_ISSUE.
        if (roiArea >= 270000) {

            // A mean brightening above 5 from the motion check holds the frame back instead of
            // capturing it.
            if (blurValue > 5.0) {
                stateUpdater.invoke(scanState, ExtendedCaptureStep.HOLD)

            } else {

                var croppedBitmap: Bitmap? = null
                try {
                    // Cropped from the buffer rotated by a fixed 90 degrees. A box that reaches
                    // past that bitmap or starts at a negative coordinate makes createBitmap throw
                    // IllegalArgumentException, which is reported as POSITION_ISSUE.
                    val roiImage = Bitmap.createBitmap(
                        ImageUtils.rotateBitmap(bitmapBuffer!!, 90F),
                        boundingBox.left,
                        boundingBox.top,
                        boundingBox.width(),
                        boundingBox.height()
                    )
                    // Scaled to a fixed 1000x641 (ratio about 1.56) whatever the box's real shape,
                    // so the sharpness window below always fits inside it.
                    croppedBitmap = Bitmap.createScaledBitmap(roiImage, 1000, 641, true)

                } catch (e: IllegalArgumentException) {
                    stateUpdater.invoke(scanState, ExtendedCaptureStep.POSITION_ISSUE)
                }

                if (croppedBitmap != null) {
                    // Requires strictly positive coordinates: a box with left or top at 0 passes
                    // the crop but reports no step for this frame.
                    if (boundingBox.left > 0 && boundingBox.top > 0 && boundingBox.right > 0 && boundingBox.bottom > 0 && boundingBox.width() > 0 && boundingBox.height() > 0) {


                        val croppedMat = Mat()
                        Utils.bitmapToMat(croppedBitmap, croppedMat)

                        // For example, a 720 x 459 box gives about 1.569 and passes the 1.55 to
                        // 1.66 check below, while 720 x 480 gives 1.5 and ends in POSITION_ISSUE.
                        val cropAspectRatio = boundingBox.width()
                            .toDouble() / boundingBox.height().toDouble()
                        val overlayRectRatio = CalroVio.cardOverlayRect

                        // Overlap between the detected card and the on-screen overlay
                        val intersectLeft = maxOf(boundingBox.left, overlayRectRatio.left).toDouble()
                        val intersectTop = maxOf(boundingBox.top, overlayRectRatio.top).toDouble()
                        val intersectRight = minOf(boundingBox.right, overlayRectRatio.right).toDouble()
                        val intersectBottom = minOf(boundingBox.bottom, overlayRectRatio.bottom).toDouble()
                        val intersectWidth = maxOf(0.0, intersectRight - intersectLeft + 1)
                        val intersectHeight = maxOf(0.0, intersectBottom - intersectTop + 1)


                        // Window x 220..750, y 100..640 of the 1000x641 crop; it fits only because
                        // of that fixed scale.
                        val blurCheckMat = croppedMat.submat(Rect(220, 100, 530, 540))
                        val laplacianMat = Mat()
                        val firstMat = MatOfDouble()
                        val secondMat = MatOfDouble()
                        // ksize 1 applies the basic 3x3 Laplacian, so sharp edges give a wide
                        // spread of responses and blur gives a narrow one.
                        Imgproc.Laplacian(
                            blurCheckMat,
                            laplacianMat,
                            CvType.CV_64F,
                            1,
                            1.0,
                            0.0,
                            Core.BORDER_DEFAULT
                        )
                        Core.meanStdDev(laplacianMat, firstMat, secondMat)
                        // The value read is the standard deviation of channel 0 of the
                        // four-channel crop's Laplacian. It is compared with 6.5 on side A and 9.0
                        // otherwise.
                        val laplacianVariance = secondMat[0, 0][0]

                        blurCheckMat.release()
                        laplacianMat.release()
                        firstMat.release()
                        secondMat.release()
                        croppedMat.release()


                        if (cropAspectRatio in 1.55..1.66) {

                            if (laplacianVariance > if (isSideA) 6.5f else 9.0f) {

                                // The first accepted frame becomes the front reference and is
                                // uploaded; CardTypeSelectionHandler then stores the type string
                                // it receives and clears isCapturing.
                                if (!cardTypeSelected) {
                                    isCapturing = true
                                    referenceFrame = croppedBitmap

                                    // A failed upload lets a later frame be uploaded as the front.
                                    DocumentApi.uploadReferenceFrame(
                                        croppedBitmap,
                                        false,
                                        CardTypeSelectionHandler(this),
                                        { SdkErrorLogger(it); isCapturing = false }
                                    )


                                    stateUpdater.invoke(
                                        scanState,
                                        ExtendedCaptureStep.CAPTURING
                                    )
                                } else {

                                    // This stage repeats on each accepted frame while
                                    // frontSideCaptured stays false, and the failure lambda clears
                                    // isCapturing so that a later frame retries.
                                    if (CalrovioSdk.authenticityRequired && !frontSideCaptured) {

                                        isCapturing = true

                                        DocumentApi.uploadAuthenticationFrame(
                                            croppedBitmap,
                                            ScanProgressUpdater(this),
                                            { FallbackErrorLogger(it); isCapturing = false }
                                        )

                                        stateUpdater.invoke(
                                            scanState,
                                            ExtendedCaptureStep.CAPTURING
                                        )
                                    } else if (CalrovioSdk.backFrameRequired && !backSideCaptured) {
                                        // On a frame not marked as side A, nothing is uploaded;
                                        // the user is prompted to show the back side instead.
                                        if (!isSideA) {

                                            stateUpdater.invoke(
                                                scanState,
                                                ExtendedCaptureStep.PROMPT_BACK_SIDE
                                            )
                                        } else {
                                            // UrduCNIC backs are read by barcode rather than
                                            // uploaded. isCapturing is not set on this path, so
                                            // later accepted frames can start further scans while
                                            // one is running.
                                            if (cardType == "UrduCNIC") {

                                                scanBarcodes(croppedBitmap, stateUpdater)

                                                stateUpdater.invoke(
                                                    scanState,
                                                    ExtendedCaptureStep.CAPTURING
                                                )
                                            } else {
                                                isCapturing = true
                                                // Set before the upload so the back frame is taken
                                                // only once; BackFrameUploadCallback clears
                                                // isCapturing on success, and a failed upload
                                                // clears both so a later frame is taken again.
                                                backSideCaptured = true

                                                DocumentApi.uploadBackFrame(
                                                    croppedBitmap,
                                                    BackFrameUploadCallback(this),
                                                    { BackFrameUploadErrorLogger(it); backSideCaptured = false; isCapturing = false }
                                                )


                                                stateUpdater.invoke(
                                                    scanState,
                                                    ExtendedCaptureStep.CAPTURING
                                                )
                                            }

                                        }
                                    } else {

                                        // Reached once every required side is done; progress is
                                        // set to 100 on each such frame.
                                        scanState.progress = 100

                                        // isAnalysing is cleared in this class only when text
                                        // recognition fails, so analysis otherwise starts once.
                                        if (!isAnalysing) {
                                            isAnalysing = true

                                            stateUpdater.invoke(
                                                scanState,
                                                ExtendedCaptureStep.ANALYSING_CARD
                                            )

                                            isCapturing = true

                                            // Text recognition on the stored front runs only for
                                            // SmartCNIC cards when extraction is required; every
                                            // other case sends documentImageUrl to runOcr.
                                            if (CalrovioSdk.extractDataRequired && cardType == "SmartCNIC" && referenceFrame != null) {
                                                recognizeReferenceText(
                                                    VerificationStarter(this, stateUpdater)
                                                )


                                            } else {
                                                DocumentApi.runOcr(
                                                    documentImageUrl,
                                                    null,
                                                    UserDataCheckAction(
                                                        ScanDoneNotifier(
                                                            stateUpdater,
                                                            this
                                                        )
                                                    ),
                                                    CardDataGate(ValidationFailureNotifier(stateUpdater, this))
                                                )

                                            }


                                        }

                                    }

                                }


                            } else {
                                // Sharpness is at or below the threshold for this side.
                                stateUpdater.invoke(
                                    scanState,
                                    ExtendedCaptureStep.BLUR_ISSUE
                                )
                            }

                        } else {

                            stateUpdater.invoke(
                                scanState,
                                ExtendedCaptureStep.POSITION_ISSUE
                            )
                        }


                    }

                }
            }
        } else {
            stateUpdater.invoke(scanState, ExtendedCaptureStep.AREA_ISSUE)
        }

        // Reached on every path past the isCapturing check, including the ones that report
        // nothing.
        imageFrame.close()
        mat.release()

        // Releasing the view and the full image together lets the frame's pixel data be freed.
        roiMat.release()
        grayMat.release()
    }

}
