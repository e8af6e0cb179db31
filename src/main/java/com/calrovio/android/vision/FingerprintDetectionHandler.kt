/*
 * Turns CameraX analysis frames into fingerprint captures. analyzeImage finds finger boxes with a
 * TensorFlow Lite detector and validates the frame for the chosen hand or thumb. Once
 * captureRequested is set, it crops each finger, enhances it through an OpenCV pipeline, scores it
 * with a model, writes WSQ and ISO files into the app cache and starts an upload through
 * FingerprintApi. positionType and positionCodeIndex, set through setPositionCodeIndex, choose
 * between the four-finger and thumb paths and also steer the rotation inside enhanceFingerprint.
 * uploadStarted stays set after an upload starts, and in this class only the upload error handler
 * clears it. setContext has to be called before anything is saved, and models and shared result
 * data live in CalroVio.
 */
package com.calrovio.android.vision

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import androidx.camera.core.ImageProxy
import androidx.compose.ui.geometry.Rect
import com.calrovio.android.CalroVio
import com.calrovio.android.api.FingerprintApi
import com.calrovio.android.ui.fingerprintdetection.FrameRectsUpdater
import com.calrovio.android.wsq.WsqEncoder
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.Timer
import java.util.UUID
import kotlin.math.min
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Point
import org.opencv.core.Scalar
import org.opencv.imgproc.Imgproc
import org.tensorflow.lite.support.image.ImageProcessor
import org.tensorflow.lite.support.image.TensorImage
import org.tensorflow.lite.support.image.ops.Rot90Op

/**
 * One instance holds the state of a capture session, and analyzeImage mutates it frame by frame.
 * The upload error callback also writes to it, so the flags below can change between frames.
 */
class FingerprintDetectionHandler {

    /**
     * Filled by detectFingerBoxes on every frame. One box sets only thumb, and four boxes set
     * index, middle, ring and pinky in sorted order. Any other count leaves the previous crops in
     * place.
     */
    val fingerBitmaps = CroppedFingers()

    private lateinit var context: Context
    /**
     * Allocated once, sized from the first ImageProxy. Every later frame is copied into this same
     * bitmap, so frames of a different size would not match it.
     */
    private lateinit var bitmapBuffer: Bitmap
    /**
     * Taken from the first frame only, together with the buffer allocation, and reused for all
     * later frames.
     */
    private var rotationDegrees =  0
    /**
     * Set just before an upload call, after which analyzeImage skips all checks and only closes
     * frames. uploadErrorHandler is the one place in this class that clears it.
     */
    var uploadStarted = false
    /**
     * When false, a frame that passes the checks is only reported as FINGERS_DETECTED. Within this
     * class it is only ever cleared, by resetRetriesFlag.
     */
    var captureRequested = false
    /**
     * The ISO and WSQ files below are written by saveIso and saveWsq during a capture. The thumb
     * files may stay null on the four-finger upload, which accepts them as nullable.
     */
    var indexIsoFile: File? = null
    var middleIsoFile: File? = null
    var ringIsoFile: File? = null
    var pinkyIsoFile: File? = null
    var thumbIsoFile: File? = null
    var indexWsqFile: File? = null
    var middleWsqFile: File? = null
    var ringWsqFile: File? = null
    var pinkyWsqFile: File? = null
    var thumbWsqFile: File? = null
    /**
     * Exposed through isReady and set to true by setReady. Nothing in this class reads it for
     * control flow.
     */
    var ready = false;
    /**
     * Derived from the position code by setPositionCodeIndex. left_thumb maps to 4, right_thumb to
     * 3, all_left and left_4 to 2, and anything else to 1, which matches the default right_4.
     */
    var positionType = 1
    /**
     * Besides choosing positionType, it is matched by substring ("thumb", "left") in
     * enhanceFingerprint and by exact thumb codes in analyzeImage. It is also sent with every
     * upload.
     */
    var positionCodeIndex = "right_4"
    /**
     * The best finger score of a frame has to reach this value. For example, with 40, scores of 35
     * and 52 pass because 52 is not below 40.
     */
    private var minQuality = 40

    /**
     * The companion initializer loads the native library "sdk" when the class is initialized. This
     * happens before getFingerprintISO can be called through an instance.
     */
    companion object Helpers {
        init {
            System.loadLibrary("sdk")
        }

        /**
         * Stores the code on the handler and derives positionType from it in one call.
         */
        fun applyPositionCode(handler: FingerprintDetectionHandler, positionCode: String) {
            handler.setPositionCodeIndex(positionCode, true)
        }

        fun logSizes(boxSize: androidx.compose.ui.geometry.Size, mbxSize: androidx.compose.ui.geometry.Size) {
            val sizes = "T5 Sizes: ${mbxSize.width.toInt()}, ${mbxSize.height.toInt()}, ${
                boxSize.width.toInt()
            }, ${boxSize.height.toInt()}"
        }

        /**
         * Scales the bitmap into a 224×224 float buffer, runs CalroVio.nfiqModel, and turns the
         * first output value into an integer percentage.
         */
        fun computeNfiq(inputBitmap: Bitmap): Int {
            val bufferImage = ImageUtils.toFloatBuffer(inputBitmap, Size(224, 224))
            val outputTensor = CalroVio.nfiqModel.getOutputTensor(0)
            val outputShape = outputTensor.shape()

            // The buffer holds four bytes per float for outputShape[1] values, in the device's
            // native byte order, as a direct buffer handed to the interpreter.
            val outputBuffer = ByteBuffer.allocateDirect(outputShape[1] * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()

            CalroVio.nfiqModel.run(bufferImage, outputBuffer)
            // The run leaves the buffer's position past the written data, so rewind sets it back
            // to zero before get reads the values.
            outputBuffer.rewind()
            // Convert the output buffer to a float array
            val outputArray = FloatArray(outputShape[1])
            outputBuffer.get(outputArray)

            // The fraction is scaled and truncated. For example, 0.437 gives 43 and 0.999 gives
            // 99.
            val score = (outputArray[0] * 100).toInt()
            return score
        }

        /**
         * Accepts a frame for thumb capture only when exactly one box is found, its height lies in
         * a distance band, its box starts inside the frame and it can be cropped. Each failure
         * reports one status through updater and returns false.
         */
        fun checkBestFrameThumb(currentFrame: Bitmap, boxes: ArrayList<Rect>, updater: FrameRectsUpdater): Boolean {
            // check amount of fingers for thumb
            if (boxes.size < 1) {
                updater.invoke(FingerprintStatus.ERROR_TOO_FEW_FINGERS, null)
                return false
            } else if (boxes.size > 1) {
                updater.invoke(FingerprintStatus.ERROR_TOO_MANY_FINGERS, null)
                return false
            }

            // check thumb is close enough
            val threshLow = if (currentFrame.width >= 720) 600 else 450
            val threshHigh = if (currentFrame.width >= 720) 700 else 550
            val thumbHeight = boxes[0].height

            if (thumbHeight < threshLow) {
                updater.invoke(FingerprintStatus.ERROR_TOO_FAR, boxes)
                return false
            } else if (thumbHeight > threshHigh) {
                updater.invoke(FingerprintStatus.ERROR_TOO_CLOSE, boxes)
                return false
            }


            // check all fingers are in the frame
            for (rect in boxes) {
                // Only a negative left or top, or a width or height that is not positive, is
                // rejected here. A box running past the right or bottom edge is caught by the crop
                // below instead.
                if (!((rect.left.toInt() >= 0 && rect.top.toInt() >= 0) && (rect.width.toInt() > 0 && rect.height.toInt() > 0))) {
                    updater.invoke(FingerprintStatus.ERROR_OUTSIDE_SCAN_AREA, null)
                    return false
                }
            }

            // now crop the thumb
            val fingerCrops: Array<Bitmap>
            // The crop tests whether the box fits inside currentFrame, because createBitmap throws
            // when it does not. That failure is reported as ERROR_LOW_FOCUS, and the cropped
            // bitmap is not returned.
            try {
                fingerCrops = arrayOf(
                    Bitmap.createBitmap( // thumb
                        currentFrame,
                        boxes[0].left.toInt(),
                        boxes[0].top.toInt(),
                        boxes[0].width.toInt(),
                        boxes[0].height.toInt()
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                updater.invoke(FingerprintStatus.ERROR_LOW_FOCUS, null)
                return false
            }

            return true
        }
    }

    /**
     * Native encoder that takes row-major ARGB pixels with their width and height and returns ISO
     * template bytes. It needs the library loaded by the companion.
     */
    private external fun getFingerprintISO(
        pixels: IntArray,
        width: Int,
        height: Int
    ): ByteArray

    /**
     * Produces a binarised, upright ridge image from a finger crop. A pose model finds two points
     * on the finger, the image is rotated so the line between them is vertical, then it is
     * mirrored, doubled, contrast-enhanced, thresholded, cleaned morphologically, inverted and
     * combined with CalroVio.pillImage. For a rotated image of W×H, the result is about 1.2W×H.
     */
    fun enhanceFingerprint(bmp: Bitmap): Bitmap {
        var fingerImage = bmp

        // Thumb crops keep their orientation. Other fingers are turned 270 degrees for left-hand
        // codes and 90 degrees for all others.
        if (!positionCodeIndex.contains("thumb")) {
            if (positionCodeIndex.contains("left")) {
                fingerImage = ImageUtils.rotateBitmap(fingerImage, 270F)
            } else {
                fingerImage = ImageUtils.rotateBitmap(fingerImage,90F)
            }
        }

        // The 224×224 copy, with red and blue swapped by the BGRA conversion, is used only as
        // model input. The later steps work on fingerImage.
        val resizedBitmap = Bitmap.createScaledBitmap(fingerImage, 224, 224, true)
        val toBeProcessedMat = Mat()
        Utils.bitmapToMat(resizedBitmap, toBeProcessedMat)
        Imgproc.cvtColor(toBeProcessedMat, toBeProcessedMat, Imgproc.COLOR_RGBA2BGRA)

        Utils.matToBitmap(toBeProcessedMat, resizedBitmap)
        val bufferImage = ImageUtils.toFloatBuffer(resizedBitmap, Size(224, 224))

        // Each channel value v becomes (v - mean) / std, with the buffer read as interleaved
        // triples. For example, a red value of 0.714 becomes (0.714 - 0.485) / 0.229 = 1.0.
        val mean = floatArrayOf(0.485f, 0.456f, 0.406f)
        val std = floatArrayOf(0.229f, 0.224f, 0.225f)

        for (i in 0 until bufferImage.capacity() / 3) {
            val index = i*3
            bufferImage.put(index, (bufferImage.get(index) - mean[0]) / std[0])
            bufferImage.put(index + 1, (bufferImage.get(index + 1) - mean[1]) / std[1])
            bufferImage.put(index + 2, (bufferImage.get(index + 2) - mean[2]) / std[2])
        }

        val outputTensor = CalroVio.fingerPoseModel.getOutputTensor(0)
        val outputShape = outputTensor.shape()

        val outputBuffer = ByteBuffer.allocateDirect(outputShape[1] * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()

        CalroVio.fingerPoseModel.run(bufferImage, outputBuffer)
        outputBuffer.rewind()
        // Convert the output buffer to a float array
        val outputArray = FloatArray(outputShape[1])
        outputBuffer.get(outputArray)

        val mat = Mat()
        Utils.bitmapToMat(fingerImage, mat)
        val size = mat.size()
        val imageHeight = size.height
        val imageWidth = size.width

        // The model outputs two normalised points as x0, y0, x1, y1, which are scaled to
        // fingerImage's size. For example, 0.5 on a 200 wide image gives x = 100.
        val targetPoints = listOf(
            Pair((outputArray[0] * imageWidth).toInt(), (outputArray[1] * imageHeight).toInt()),
            Pair((outputArray[2] * imageWidth).toInt(), (outputArray[3] * imageHeight).toInt())
        )

        // atan2 of the vector between the points, minus 90 degrees. Points straight below one
        // another (dx 0, dy > 0) give 0, so there is no turn. Equal dx and dy give 45 - 90 = -45,
        // so the bitmap is rotated by +45.
        val angle = Math.toDegrees(kotlin.math.atan2((targetPoints[1].second - targetPoints[0].second).toDouble(), (targetPoints[1].first - targetPoints[0].first).toDouble())) - 90


        val rotatedBitmap = Bitmap.createBitmap(imageWidth.toInt(), imageHeight.toInt(), Bitmap.Config.ARGB_8888)
        Utils.matToBitmap(mat,  rotatedBitmap)

        val rotated = ImageUtils.rotateBitmap(rotatedBitmap, -angle.toFloat())
        val finger_mat = Mat()
        Utils.bitmapToMat(rotated, finger_mat)

        val flippedback = Mat()
        // Flip code 1 mirrors around the vertical axis, swapping left and right.
        Core.flip(finger_mat, flippedback, 1)

        // Doubling both sides with bicubic interpolation gives the thresholding and morphology
        // below more pixels per ridge.
        Imgproc.resize(flippedback, flippedback, org.opencv.core.Size(), 2.0, 2.0, Imgproc.INTER_CUBIC)

        val final_gray = Mat()
        Imgproc.cvtColor(flippedback, final_gray,  Imgproc.COLOR_RGB2GRAY)
        Imgproc.equalizeHist( final_gray,  final_gray)
        // After histogram equalisation, min-max normalisation stretches the grey levels over 0 to
        // 255 as 8-bit single channel.
        Core.normalize( final_gray,  final_gray, 0.0, 255.0, Core.NORM_MINMAX, CvType.CV_8UC1)


        // getGaussianKernel returns a 5×1 column vector, so filter2D with it smooths only along
        // the vertical direction.
        val kernel: Mat = Imgproc.getGaussianKernel( 5, 2.0)
        // Apply correlation with a Gaussian kernel to the normalized image
        Imgproc.filter2D( final_gray,  final_gray, -1, kernel)

        // CLAHE runs on a 30×30 grid of tiles with a clip limit of 255. Both grid values are 30,
        // so passing them to Size as (gridY, gridX) has no effect on the result.
        val clipLimit: Double = 255.0
        val gridX = 30
        val gridY = 30

        val clahe = Imgproc.createCLAHE()
        clahe.clipLimit = clipLimit
        clahe.tilesGridSize = org.opencv.core.Size(gridY.toDouble(), gridX.toDouble())

        val dstCLAHE = Mat()
        clahe.apply(final_gray, dstCLAHE)

        val mask2 = Mat()
        Core.normalize( dstCLAHE,  mask2, 0.0, 255.0, Core.NORM_MINMAX, CvType.CV_8UC1)
        Core.normalize( mask2,  mask2, 0.0, 255.0, Core.NORM_MINMAX, CvType.CV_8UC1)

        // Apply adaptive threshold
        Imgproc.adaptiveThreshold(
            mask2,
            mask2,
            255.0,
            Imgproc.ADAPTIVE_THRESH_MEAN_C,
            Imgproc.THRESH_BINARY,
            11,
            11.0
        )

        Core.normalize( mask2,  mask2, 0.0, 255.0, Core.NORM_MINMAX, CvType.CV_8UC1)

        // A 5×5 median removes isolated white or black specks left by the threshold.
        Imgproc.medianBlur(mask2, mask2, 5)

        // Size takes width first, so this is a 1 wide, 3 tall rectangle. Erosion with it spreads
        // dark pixels vertically by one pixel each way.
        val erodeSizes = org.opencv.core.Size(1.0, 3.0)

        val element = Imgproc.getStructuringElement(
            Imgproc.MORPH_RECT, //this is shape of structuring elemnt you can choose circle, cross or rectangle
            erodeSizes // In here you tell the function the size of structuring element used for erosion and dilation
        )

        val erosionResult = Mat()
        Imgproc.erode(mask2, erosionResult, element, Point(-1.0, -1.0), 1)

        // The 3 wide, 1 tall element then spreads dark pixels horizontally.
        val erodeSizes2 = org.opencv.core.Size(3.0, 1.0)

        val element2 = Imgproc.getStructuringElement(
            Imgproc.MORPH_RECT, //this is shape of structuring elemnt you can choose circle, cross or rectangle
            erodeSizes2 // In here you tell the function the size of structuring element used for erosion and dilation
        )


        val occlusionRemove = Mat()
        Imgproc.erode(erosionResult, occlusionRemove, element2, Point(-1.0, -1.0), 1)

        // Dilation with a 3×3 square then grows white regions by one pixel in every direction,
        // partly undoing the two erosions.
        val erodeSizes3 = org.opencv.core.Size(3.0, 3.0)

        val element3 = Imgproc.getStructuringElement(
            Imgproc.MORPH_RECT, //this is shape of structuring elemnt you can choose circle, cross or rectangle
            erodeSizes3 // In here you tell the function the size of structuring element used for erosion and dilation
        )

        val dst = Mat()
        Imgproc.dilate(occlusionRemove, dst, element3, Point(-1.0, -1.0), 1)

        // The inversion is computed as 255 - dst using a matrix of ones scaled to 255, so 255
        // becomes 0 and 0 becomes 255.
        val invertedMask = Mat()
        val subtract = Mat.ones(dst.size(), CvType.CV_8UC1)
        Core.multiply(subtract, Scalar(255.0), subtract)
        Core.subtract(subtract, dst, invertedMask)

        val pillMask = Mat()

        // Stretches the mask 1.2 times horizontally and leaves its height unchanged.
        Imgproc.resize(invertedMask, invertedMask, org.opencv.core.Size(), 1.2, 1.0, Imgproc.INTER_CUBIC)

        // Requires CalroVio.pillImage to be set; it is grayed, fitted to the mask size, inverted and
        // blurred five times with a 21×21 Gaussian before being OR-ed onto the mask, so its bright
        // areas push the result toward white.
        val pillBitmap: Bitmap? = CalroVio.pillImage
        // Convert the bitmap to a Mat
        Utils.bitmapToMat(pillBitmap, pillMask)

        Imgproc.cvtColor(pillMask, pillMask, Imgproc.COLOR_RGB2GRAY)

        // resize pillMask to the size of the invertedMask
        val rows = invertedMask.rows()
        val cols = invertedMask.cols()
        Imgproc.resize(pillMask, pillMask, org.opencv.core.Size(cols.toDouble(), rows.toDouble()))

        Core.bitwise_not(pillMask, pillMask)

        var iter = 0
        while (iter < 5) {
            val sz = org.opencv.core.Size(21.0, 21.0) // small shape
            Imgproc.GaussianBlur(pillMask, pillMask, sz, 0.0)

            iter++
        }

        val maskedPrint = Mat()
        Core.normalize( invertedMask,  maskedPrint, 0.0, 255.0, Core.NORM_MINMAX, CvType.CV_8UC1)
        Core.bitwise_or(maskedPrint, pillMask, maskedPrint)
        // Halving both sides undoes the earlier doubling. For example, a rotated image of 150×300
        // becomes 300×600, then 360×600 after the stretch, and 180×300 here.
        Imgproc.resize(maskedPrint, maskedPrint, org.opencv.core.Size(), 0.5, 0.5, Imgproc.INTER_CUBIC)

        val resultBitmap = Bitmap.createBitmap(maskedPrint.width(),  maskedPrint.height(), Bitmap.Config.ARGB_8888)
        Utils.matToBitmap(maskedPrint, resultBitmap)
        // Mats hold native memory that the garbage collector does not free promptly, so every Mat
        // made above is released once the result bitmap has been copied out.
        maskedPrint.release()
        subtract.release()
        invertedMask.release()
        dst.release()
        erosionResult.release()
        occlusionRemove.release()
        mask2.release()
        final_gray.release()
        flippedback.release()
        finger_mat.release()
        mat.release()
        toBeProcessedMat.release()
        pillMask.release()
        dstCLAHE.release()
        kernel.release()
        element.release()
        element2.release()
        element3.release()
        return resultBitmap
    }

    /**
     * Has to be called before saveWsq or saveIso. Reading the lateinit context earlier throws.
     */
    fun setContext(thisContext : Context) {
        context = thisContext
    }

    /**
     * With updateStateVar false, only positionType follows the new code and positionCodeIndex
     * keeps its old value. For example, "all_left" gives 2 and "right_4" or an unknown code gives
     * 1.
     */
    fun setPositionCodeIndex(positionCode: String, updateStateVar: Boolean) {
        if (updateStateVar)
            positionCodeIndex = positionCode

        positionType =  when (positionCode) {
            "left_thumb" -> {
                4
            }
            "right_thumb" -> {
                3
            }
            "all_left" -> {
                2
            }
            "left_4" -> {
                2
            }
            else -> {
                1
            }
        }
    }

    /**
     * Every call creates its own non-daemon Timer thread and schedules one FingerprintReadyTask on
     * it after 700 ms.
     */
    fun scheduleFocusWait() {
        val readyTimer = Timer("waiting for focus", false)
        val readyTimerTask = FingerprintReadyTask(this);
        readyTimer.schedule(readyTimerTask, 700)
    }

    /**
     * Accepts a frame for four-finger capture when exactly four boxes are found, their order fits
     * the chosen hand, they lie in a distance band and two of them can be cropped. It relies on
     * the sorted order from detectFingerBoxes.
     */
    fun checkBestFrame4Fingers(currentFrame: Bitmap, boxes: ArrayList<Rect>, updater: FrameRectsUpdater): Boolean {
        // check amount of fingers
        if (boxes.size < 4) {
            updater.invoke(FingerprintStatus.ERROR_TOO_FEW_FINGERS, null)
            return false
        } else if (boxes.size > 4) {
            updater.invoke(FingerprintStatus.ERROR_TOO_MANY_FINGERS, null)
            return false
        }

        // check finger order (right to left in camera space) to ensure user is using the correct
        // hand
        val reversedIdxX = boxes[1].left
        val reversedRingX = boxes[3].left

        // The hand check compares the left edges of boxes 1 and 3. Type 2 needs box 3 to the left
        // of box 1, and type 1 needs it to the right. Other types skip both checks.
        if (positionType == 2 && reversedRingX >= reversedIdxX) {
            updater.invoke(FingerprintStatus.ERROR_WRONG_HAND, boxes)
            return false
        }

        if (positionType == 1 && reversedRingX <= reversedIdxX) {
            updater.invoke(FingerprintStatus.ERROR_WRONG_HAND, boxes)
            return false
        }

        // check fingers are close enough
        val threshLow = if (currentFrame.width >= 720) 250 else 130
        val threshHigh = if (currentFrame.width >= 720) 320 else 230
        val fingerHeightArea = min(boxes[1].height, boxes[2].height)

        if (fingerHeightArea < threshLow) {
            updater.invoke(FingerprintStatus.ERROR_TOO_FAR, boxes)
            return false
        } else if(fingerHeightArea > threshHigh) {
            updater.invoke(FingerprintStatus.ERROR_TOO_CLOSE, boxes)
            return false
        }

        // check all fingers are in the frame
        for (rect in boxes) {
            if (!((rect.left.toInt() >= 0 && rect.top.toInt() >= 0) && (rect.width.toInt() > 0 && rect.height.toInt() > 0))) {
                updater.invoke(FingerprintStatus.ERROR_OUTSIDE_SCAN_AREA, null);
                return false
            }
        }

        // now crop the middle and ring fingers
        val fingerCrops: Array<Bitmap>
        // Cropping boxes 1 and 2 tests that they fit the frame. A failure is reported as
        // ERROR_LOW_FOCUS, and the crops are not kept.
        try {
            fingerCrops = arrayOf(
                Bitmap.createBitmap( // middle
                    currentFrame,
                    boxes[1].left.toInt(),
                    boxes[1].top.toInt(),
                    boxes[1].width.toInt(),
                    boxes[1].height.toInt()
                ),
                Bitmap.createBitmap( // ring
                    currentFrame,
                    boxes[2].left.toInt(),
                    boxes[2].top.toInt(),
                    boxes[2].width.toInt(),
                    boxes[2].height.toInt()
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            updater.invoke(FingerprintStatus.ERROR_LOW_FOCUS, null)
            return false
        }

        return true
    }

    /**
     * Runs the detector on a frame reduced twelvefold and rotated by the camera rotation, scales
     * the boxes back up, sorts them, and crops fingers into fingerBitmaps from a copy of the full
     * frame turned 90 degrees.
     */
    fun detectFingerBoxes(currentFrame: Bitmap, rotationDegrees: Int): ArrayList<Rect> {
        // Rot90Op turns counter-clockwise by k quarter turns, so a rotation of 90 gives k = -1, a
        // clockwise quarter turn.
        val imageProcessor = ImageProcessor.Builder()
            .add(Rot90Op(-rotationDegrees / 90))
            .build()

        val proportionX = 12F
        val proportionY = 12F

        val width = currentFrame.width.toFloat()
        val height = currentFrame.height.toFloat()

        val scaleX = width / proportionX
        val scaleY = height / proportionY

        // For example, a 1280×720 frame becomes 106×60, because 1280 / 12 = 106.67 is truncated.
        // Nearest-neighbour scaling is used.
        val resizedBitmap = Bitmap.createScaledBitmap(currentFrame, scaleX.toInt(), scaleY.toInt(), false)

        val rotatedBitmap = ImageUtils.rotateBitmap(currentFrame, 90F)

        val tensorImage = TensorImage.fromBitmap(resizedBitmap)
        val fpResults = imageProcessor.process(tensorImage)
        val detectedObjects = CalroVio.fingerDetector.detect(fpResults)

        val retVal = ArrayList<Rect>()

        // Convert the bounding box coordinates back to the original resolution
        val resolutionX = width / scaleX
        val resolutionY = height / scaleY

        for (i in detectedObjects.indices) {
            val rect = Rect(
                detectedObjects[i].boundingBox.left * resolutionX,
                detectedObjects[i].boundingBox.top * resolutionY,
                detectedObjects[i].boundingBox.right * resolutionX,
                detectedObjects[i].boundingBox.bottom * resolutionY
            )
            retVal.add(rect)
        }

        // In order to access the bounding boxes always in the same order,
        // sort the rectangles first.
        if ( retVal.size > 1 ) {
            // Sorting gives every consumer the same box order. Callers index boxes 0 to 3 as
            // index, middle, ring and pinky, and 0 alone as the thumb.
            retVal.sortWith(RectTopComparator())
        }

        // If a crop in the four-box case throws partway, the fields assigned before it keep their
        // new crops and the later ones keep their old ones.
        when (retVal.size) {
            1 -> {
                val rect = retVal[0]
                try {
                    fingerBitmaps.thumb = (
                        Bitmap.createBitmap(
                            rotatedBitmap,
                            rect.left.toInt(),
                            rect.top.toInt(),
                            rect.width.toInt(),
                            rect.height.toInt()
                        )
                    )
                } catch (e: Exception) {
                    // the thumb crop is skipped when the box does not fit the frame
                }
            }
            4 -> {
                try {
                    var rect = retVal[0]
                    fingerBitmaps.index = (
                        Bitmap.createBitmap(
                            rotatedBitmap,
                            rect.left.toInt(),
                            rect.top.toInt(),
                            rect.width.toInt(),
                            rect.height.toInt()
                        )
                    )
                    rect = retVal[1]
                    fingerBitmaps.middle = (
                        Bitmap.createBitmap(
                            rotatedBitmap,
                            rect.left.toInt(),
                            rect.top.toInt(),
                            rect.width.toInt(),
                            rect.height.toInt()
                        )
                    )
                    rect = retVal[2]
                    fingerBitmaps.ring = (
                        Bitmap.createBitmap(
                            rotatedBitmap,
                            rect.left.toInt(),
                            rect.top.toInt(),
                            rect.width.toInt(),
                            rect.height.toInt()
                        )
                    )
                    rect = retVal[3]
                    fingerBitmaps.pinky = (
                        Bitmap.createBitmap(
                            rotatedBitmap,
                            rect.left.toInt(),
                            rect.top.toInt(),
                            rect.width.toInt(),
                            rect.height.toInt()
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                // intentionally blank
            }
        }
        return retVal
    }

    /**
     * Runs the WSQ encoder through its stages in one chain and writes the bytes. use closes the
     * stream even if the write throws. The name has the form finger_<i>_<UUID>.wsq.
     */
    fun saveWsq(bmp: Bitmap, i: Int): File {
        // Requires setContext to have been called first; the random UUID keeps repeated captures
        // of the same finger index from overwriting each other. The directory is made here, as
        // FileOutputStream does not create it.
        val dirPath = "${context.cacheDir?.absolutePath}${File.separator}calroVioFingerCapture"
        val filePath = "${dirPath}${File.separator}finger_${i}_${UUID.randomUUID().toString().uppercase()}.wsq"
        File(dirPath).mkdirs()
        val wsqEncoded = WsqEncoder(bmp).normalize().transform().quantize().encode()
        FileOutputStream(filePath).use { fw ->
            fw.write(wsqEncoded)
        }
        return File(filePath)
    }

    /**
     * Unlike saveWsq, this does not create the directory. analyzeImage calls saveWsq first for
     * each capture, and that creates it.
     */
    fun saveIso(bmp: Bitmap, i: Int): File {
        val dirPath = "${context.cacheDir?.absolutePath}${File.separator}calroVioFingerCapture"
        val filePath = "${dirPath}${File.separator}finger_${i}_${UUID.randomUUID().toString().uppercase()}.iso"
        // Pixels are read row by row with a stride equal to the width. For example, a 100×200
        // bitmap gives 20,000 ARGB ints for the native encoder.
        val fingerPixels = IntArray(bmp.height * bmp.width)

        bmp.getPixels(
            fingerPixels,
            0,
            bmp.width,
            0,
            0,
            bmp.width,
            bmp.height
        )

        val isoEncoded = getFingerprintISO(
            fingerPixels,
            bmp.width,
            bmp.height
        )

        FileOutputStream(filePath).use { fw ->
            fw.write(isoEncoded)
        }
        return File(filePath)
    }

    /**
     * With captureRequested cleared, the next good frame only shows its boxes instead of being
     * processed.
     */
    fun resetRetriesFlag() {
        captureRequested = false
    }

    val isReady: Boolean
        get() = ready
    fun setReady() {
        ready = true
    }

    fun setMinQuality(minimumQuality: Int) {
        minQuality = minimumQuality
    }

    /**
     * Passed to both upload calls through a lambda that then reports ERROR_BAD_SCAN. The error
     * text is not used.
     */
    private val uploadErrorHandler = object : (String) -> Unit {
        override fun invoke(error: String) {
            CalroVio.fingersData.resetRetries()
            // The scan can be tried again, and its frame uploaded.
            uploadStarted = false
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    fun analyzeImage(imageProxy: ImageProxy, drawRects: FrameRectsUpdater) {
        // The first frame fixes the buffer size and rotation for the rest of the session.
        if (!this::bitmapBuffer.isInitialized) {
            rotationDegrees = imageProxy.imageInfo.rotationDegrees
            bitmapBuffer = Bitmap.createBitmap(imageProxy.width, imageProxy.height, Bitmap.Config.ARGB_8888)
        }
        // Plane 0 is copied as raw pixels into the ARGB_8888 buffer, so the analyzer's frames have
        // to use a matching single-plane RGBA layout.
        bitmapBuffer.copyPixelsFromBuffer(imageProxy.planes[0].buffer)

        val mat = Mat()
        Utils.bitmapToMat(bitmapBuffer, mat)

        // Finger boxes for thumb and 4 finger capture
        val boxes : ArrayList<Rect>
        // This stores a reference to the reused buffer, so the next frame overwrites the pixels
        // behind it.
        CalroVio.userData.fingersData.fingersCaptureFrame = bitmapBuffer

        boxes = detectFingerBoxes(bitmapBuffer, rotationDegrees)

        // Once an upload has started, frames skip detection checks and are only closed at the end.
        if (!uploadStarted) {
            val rotatedBitmap = ImageUtils.rotateBitmap(bitmapBuffer, -90F)
            // The frame is checked turned by -90 degrees, while fingers are later cropped from a
            // copy turned by +90. Any positionType other than 1 to 4 counts as not best.
            val isBestFrame = when (positionType) {
                1, 2 -> checkBestFrame4Fingers(rotatedBitmap, boxes, drawRects)
                3, 4 -> checkBestFrameThumb(rotatedBitmap, boxes, drawRects)
                else -> false
            }
            // A frame that fails its check is closed right away. The check itself has already told
            // the UI why.
            if (isBestFrame) {
                if (!captureRequested) {
                    drawRects.invoke(FingerprintStatus.FINGERS_DETECTED, boxes)
                    imageProxy.close()
                    return
                }
                drawRects.invoke(FingerprintStatus.UPLOADING_FRAME, null)

                // For each box, in sorted order, the finger is cropped, turned a further 90
                // degrees, enhanced and scored. Thumbs are halved in size, and the result is
                // Base64-encoded with newlines removed.
                val nfiqScores = ArrayList<Int>()
                var finalImages = ArrayList<String>()
                    var roisImages = ImageUtils.rotateBitmap(bitmapBuffer, 90F)
                for (box in boxes) {
                    try {
                        val croppedBitmap = Bitmap.createBitmap(roisImages, box.left.toInt(), box.top.toInt(), box.width.toInt(), box.height.toInt())
                        var enhancedBitmap = enhanceFingerprint(ImageUtils.rotateBitmap(croppedBitmap, 90F))
                        val nfiqScore = computeNfiq(enhancedBitmap)
                        nfiqScores.add(nfiqScore)
                        if (positionCodeIndex == "left_thumb" || positionCodeIndex == "right_thumb") {
                            enhancedBitmap = Bitmap.createScaledBitmap(enhancedBitmap, (enhancedBitmap.width * 0.5).toInt(), (enhancedBitmap.height * 0.5).toInt(), false)
                        }

                        val encodedPixels = ImageUtils.encodeBitmapToBase64(enhancedBitmap)
                        finalImages.add(encodedPixels.replace("\n", ""))
                    } catch (e: IllegalArgumentException) {
                        drawRects.invoke(FingerprintStatus.FINGERS_DETECTED, boxes)
                        imageProxy.close()
                        return
                    }

                }

                // boxes held at least one entry for the check to pass, so the list cannot be
                // empty. Only the best score counts, so one good finger lets the frame through.
                val maxNfiq = nfiqScores.max()
                if ( maxNfiq < minQuality ) {
                    drawRects.invoke(FingerprintStatus.ERROR_BAD_SCAN, null)
                    imageProxy.close()
                    return
                }

                when(positionType) {
                    1, 2 -> {
                        // checkBestFrame4Fingers demands four boxes and any crop failure returns
                        // early, so four images are present when this branch is taken.
                        if (finalImages.size > 3) {
                            drawRects.invoke(FingerprintStatus.UPLOADING_FRAME, null)

                            val uploadListener = FingerprintCompleteAction(drawRects)

                            // Retries are reset and the capture marked completed before the files
                            // are written or the upload starts.
                            CalroVio.userData.fingersData.resetRetries()
                            CalroVio.userData.fingersData.markCompleted()

                            with (CalroVio.userData.fingersData) {
                                indexFingerScore = nfiqScores[0]
                                middleFingerScore = nfiqScores[1]
                                ringFingerScore = nfiqScores[2]
                                pinkyFingerScore = nfiqScores[3]

                                // The stored finger bitmaps come from decoding the Base64 strings,
                                // so they are exactly what gets uploaded.
                                indexFingerImage = ImageUtils.decodeBase64Bitmap(finalImages[0])
                                middleFingerImage = ImageUtils.decodeBase64Bitmap(finalImages[1])
                                ringFingerImage = ImageUtils.decodeBase64Bitmap(finalImages[2])
                                pinkyFingerImage = ImageUtils.decodeBase64Bitmap(finalImages[3])
                            }


                            // WSQ files are written before ISO files, so the directory exists when
                            // saveIso writes. Any failure in either aborts the capture as
                            // ERROR_BAD_SCAN.
                            try {
                                indexWsqFile = CalroVio.fingersData.indexFingerImage?.let { saveWsq(it, 0) }
                                middleWsqFile = CalroVio.fingersData.middleFingerImage?.let { saveWsq(it, 1) }
                                ringWsqFile = CalroVio.fingersData.ringFingerImage?.let { saveWsq(it, 2) }
                                pinkyWsqFile = CalroVio.fingersData.pinkyFingerImage?.let { saveWsq(it, 3) }

                                // Save ISO files
                                indexIsoFile = CalroVio.fingersData.indexFingerImage?.let { saveIso(it, 0) }
                                middleIsoFile = CalroVio.fingersData.middleFingerImage?.let { saveIso(it, 1) }
                                ringIsoFile = CalroVio.fingersData.ringFingerImage?.let { saveIso(it, 2) }
                                pinkyIsoFile = CalroVio.fingersData.pinkyFingerImage?.let { saveIso(it, 3) }
                            } catch (e: Exception) {
                                drawRects.invoke(FingerprintStatus.ERROR_BAD_SCAN, null)
                                imageProxy.close()
                                return
                            }

                            // Set before the call so that frames arriving during the upload skip
                            // all processing.
                            uploadStarted = true
                            val user = CalroVio.userData.fingersData
                            FingerprintApi.uploadFingerprintCapture(
                                user.indexFingerImage!!,
                                user.middleFingerImage!!,
                                user.ringFingerImage!!,
                                user.pinkyFingerImage!!,
                                user.thumbImage,
                                user.fingersCaptureFrame!!,
                                indexIsoFile!!,
                                middleIsoFile!!,
                                ringIsoFile!!,
                                pinkyIsoFile!!,
                                thumbIsoFile,
                                indexWsqFile!!,
                                middleWsqFile!!,
                                ringWsqFile!!,
                                pinkyWsqFile!!,
                                thumbWsqFile,
                                user.indexFingerScore!!,
                                user.middleFingerScore!!,
                                user.ringFingerScore!!,
                                user.pinkyFingerScore!!,
                                user.thumbScore,
                                user.retries,
                                positionCodeIndex,
                                uploadListener,
                                { uploadErrorHandler(it); drawRects.invoke(FingerprintStatus.ERROR_BAD_SCAN, null) }
                            )
                        } else {
                            drawRects.invoke(FingerprintStatus.FINGERS_DETECTED, boxes)
                        }
                    }
                    else -> {
                        // The thumb path needs the exact thumb codes in positionCodeIndex. If
                        // positionType was set to 3 or 4 without updating positionCodeIndex,
                        // nothing is uploaded and the frame is just closed.
                        if (positionCodeIndex == "left_thumb" || positionCodeIndex == "right_thumb") {
                            // checkBestFrameThumb allows exactly one box, and any crop failure
                            // returns early, so one image is expected here.
                            if (finalImages.size == 1) {
                                drawRects.invoke(FingerprintStatus.UPLOADING_FRAME, null)

                                val uploadListener = FingerprintFinishAction(drawRects)

                                CalroVio.userData.fingersData.resetRetries()
                                CalroVio.userData.fingersData.markCompleted()

                                with (CalroVio.userData.fingersData) {
                                    thumbScore = nfiqScores[0]
                                    thumbImage = ImageUtils.decodeBase64Bitmap(finalImages[0])
                                }


                                try {
                                    thumbWsqFile = CalroVio.fingersData.thumbImage?.let { saveWsq(it, 0) }

                                    // Save ISO files
                                    thumbIsoFile = CalroVio.fingersData.thumbImage?.let { saveIso(it, 0) }
                                } catch (e: Exception) {
                                    drawRects.invoke(FingerprintStatus.ERROR_BAD_SCAN, null)
                                    imageProxy.close()
                                    return
                                }

                                // As in the four-finger path, the flag is set before the upload so
                                // that later frames are ignored until the error handler clears it.
                                uploadStarted = true
                                val user = CalroVio.userData.fingersData
                                FingerprintApi.uploadThumbFingerprint(
                                    user.thumbImage!!,
                                    user.fingersCaptureFrame!!,
                                    thumbIsoFile!!,
                                    thumbWsqFile!!,
                                    user.thumbScore!!,
                                    user.retries,
                                    positionCodeIndex,
                                    uploadListener,
                                    { uploadErrorHandler(it); drawRects.invoke(FingerprintStatus.ERROR_BAD_SCAN, null) }
                                )

                            } else {
                                drawRects.invoke(FingerprintStatus.FINGERS_DETECTED, boxes)
                            }
                        }
                    }
                }
            } else {
                imageProxy.close()
                return
            }

        }
        // Closing hands the frame back to CameraX. Each path above either returns after closing or
        // reaches this line, so a frame is closed once.
        imageProxy.close()
    }

}
