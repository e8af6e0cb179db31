/*
 * Guides the user into a still, centred, correctly sized face, then turns one accepted camera
 * frame into a bitmap and uploads it. analyzeImage estimates movement by comparing a
 * median-blurred frame with the previous one, then passes the frame to ML Kit face detection. A
 * single face goes to handleFace, which reports status messages through the callback. The flags
 * uploadStarted and uploadComplete are set here and in the upload callbacks, and they send later
 * frames straight to WAIT or DONE. positionChecked splits the flow into two stages: the first
 * acceptable frame only sets it, and the capture happens on a later frame under stricter size
 * limits.
 */
package com.calrovio.android.vision

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.media.Image
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.Type
import android.util.Log
import androidx.camera.core.ImageProxy
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.calrovio.android.CalroVio
import com.calrovio.android.api.DocumentApi
import com.calrovio.android.api.FaceFrameApi
import com.calrovio.android.api.CalrovioSdk
import com.calrovio.android.ui.facedetection.StatusChangeAction
import java.nio.ByteBuffer
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc

/**
 * State is kept across frames and is never reset once uploadComplete is set, so every frame after
 * a finished upload only gets DONE. initialize, setViewSize and setRegion do nothing.
 */
internal class FaceDetectionAnalyzer : ImageAnalyzer {

    /**
     * Accurate mode with all landmarks and tracking; classification is off, so eye and smile
     * probabilities are not computed.
     */
    private val detector = FaceDetection.getClient(
        FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
            .enableTracking()
            .build()
    )

    /**
     * Set on every analysed frame with the shorter side as width and the longer as height, so face
     * offsets are measured in portrait orientation whichever way the image reports its size.
     */
    private var region: Size = Size.Zero
    /**
     * Set just before the conversion and upload, and cleared only by the upload error callback;
     * while it is true, every frame gets WAIT.
     */
    private var uploadStarted: Boolean = false
    /**
     * Set by the upload success callback and never cleared.
     */
    private var uploadComplete: Boolean = false
    /**
     * Native OpenCV Mat of the last analysed frame, owned here and released before it is replaced.
     */
    private var previousFrame: Mat? = null
    /**
     * Null until a frame is accepted for upload; returned by captureBitmap.
     */
    private var capturedBitmap: Bitmap? = null
    /**
     * False until the first still, centred frame of acceptable size; after that the size limits in
     * handleFace change and isActive returns true. It is public, so outside code can also set or
     * reset it.
     */
    var positionChecked: Boolean = false

    override fun initialize(context: Context) {}

    override fun setViewSize(size: Size) {}

    /**
     * A new Size is built on each read.
     */
    override val targetResolution: android.util.Size
        get() = android.util.Size(720, 960)

    override fun analyzeImage(
        imageProxy: ImageProxy,
        callback: StatusChangeAction
    ) {
        // This check comes first, so a finished upload always wins over WAIT. The proxy is closed
        // on each early return so CameraX can deliver the next frame.
        if (uploadComplete) {
            callback.invoke(FaceDetectionMessage.DONE, "")
            imageProxy.close()
            return
        }

        // A frame without an Image is treated like an upload in progress.
        if (uploadStarted || imageProxy.image == null) {
            callback.invoke(FaceDetectionMessage.WAIT, "")
            imageProxy.close()
            return
        }

        val image = imageProxy.image!!

        // Example: a 960x720 image gives a region 720 wide by 960 high.
        region = Size(
            min(image.width, image.height).toFloat(),
            max(image.width, image.height).toFloat()
        )

        val currentFrame = ImageUtils.imageToMat(image)

        // On the first frame the comparison is against an all-zero Mat of the same size and type,
        // so the difference is the blurred frame itself.
        if (previousFrame == null) {
            previousFrame = Mat.zeros(currentFrame.size(), currentFrame.type())
        }

        val blurredCurrent = Mat()
        val blurredPrevious = Mat()
        val diff = Mat()

        // Median blur removes salt-and-pepper noise before the frames are compared
        Imgproc.medianBlur(currentFrame, blurredCurrent, 15)
        Imgproc.medianBlur(previousFrame, blurredPrevious, 15)
        // For unsigned 8-bit Mats, Core.subtract saturates at 0, so only pixels that got brighter
        // add to the difference.
        Core.subtract(blurredCurrent, blurredPrevious, diff)
        // Mean of the first channel of the difference.
        val meanDifference = Core.mean(diff).`val`[0]

        // Kept as a clone; the Mats hold native memory, so they are released explicitly.
        previousFrame?.release()
        previousFrame = currentFrame.clone()
        currentFrame.release()
        diff.release()
        blurredCurrent.release()
        blurredPrevious.release()

        // Example: a mean difference of 3.5 counts as movement, so a frame that would otherwise be
        // accepted gets HOLD.
        val movement = meanDifference > 2

        // Passing the rotation makes ML Kit give the bounding box in upright coordinates, which
        // match region's portrait width and height.
        val inputImage = InputImage.fromMediaImage(
            imageProxy.image!!,
            imageProxy.imageInfo.rotationDegrees
        )

        // Detection is asynchronous, so the results are handled in the listeners and the proxy
        // stays open until the task completes.
        detector.process(inputImage)
            .addOnSuccessListener { faces ->
                if (faces.size == 1) {
                    handleFace(faces[0], image, movement, callback)
                } else if (faces.size > 1) {
                    callback.invoke(FaceDetectionMessage.MULTIPLE_FACES, "")
                } else {
                    callback.invoke(FaceDetectionMessage.POSITION_ERROR, "")
                }
            }
            .addOnCompleteListener {
                // Runs on both success and failure, so the image and proxy are always released.
                image.close()
                imageProxy.close()
            }
            .addOnFailureListener {
                Log.e("CALROVIO_SDK", "Error in face detection ${it.localizedMessage}")
            }
    }

    /**
     * Checks centring, head angle, size and stillness in that order and reports the first check
     * that fails. A frame that passes all of them either sets positionChecked or, once it is set,
     * is converted and uploaded.
     */
    private fun handleFace(face: Face, image: Image, movement: Boolean, callback: StatusChangeAction) {
        val horizontalOffset = abs(region.width / 2 - face.boundingBox.centerX())
        // The face centre is moved up 50 pixels before the comparison. Example: region 720x960 and
        // box centre (380, 520) give offsets |360-380| = 20 and |480-470| = 10, both under 80.
        val verticalOffset = abs(region.height / 2 - (face.boundingBox.centerY() - 50))
        if (horizontalOffset < 80 && verticalOffset < 80) {
            // Pitch, yaw and roll must each be within 20 degrees either way, or
            // LOOK_STRAIGHT_ERROR is reported.
            if (abs(face.headEulerAngleX) < 20 &&
                abs(face.headEulerAngleY) < 20 &&
                abs(face.headEulerAngleZ) < 20
            ) {
                val faceSize = face.boundingBox.width() * face.boundingBox.height()
                val boxSize = region.width * region.height
                // Example: a 400x500 box in a 720x960 region gives 200000 / 691200 ≈ 0.29.
                val ratio = (faceSize / boxSize).toDouble()
                // Before positionChecked the accepted band is 0.25 to 0.4, and after it 0.5 to
                // 0.8, so the face must come closer for the capture. The 0.29 example passes the
                // first stage but reports FAR in the second.
                if ((ratio < 0.5 && positionChecked) || ratio < 0.25) {
                    callback.invoke(FaceDetectionMessage.FAR, "")
                } else if ((ratio > 0.8 && positionChecked) || (ratio > 0.4 && !positionChecked)) {
                    callback.invoke(FaceDetectionMessage.NEAR, "")
                } else {
                    // Movement is checked after size and position, so HOLD is reported only for a
                    // frame that would otherwise be accepted.
                    if (movement) {
                        callback.invoke(FaceDetectionMessage.HOLD, "")
                    } else {
                        // The first accepted frame reports POSITION_ERROR instead of capturing, so
                        // the capture needs a later frame that fits the stricter size band.
                        if (!positionChecked) {
                            positionChecked = true
                            callback.invoke(FaceDetectionMessage.POSITION_ERROR, "")
                        } else {
                            Log.e("CALROVIO_SDK", "Uploading face image!!!")
                            // Set before the conversion starts, so frames arriving meanwhile get
                            // WAIT and cannot start a second upload.
                            uploadStarted = true

                            val bmp = Bitmap.createBitmap(
                                image.width,
                                image.height,
                                Bitmap.Config.ARGB_8888
                            )
                            val converter = CalroVio.yuv2RgbConverter
                            // The converter's buffer and allocations are shared through CalroVio, so
                            // the whole conversion holds its lock.
                            synchronized(converter) {
                                val planes = ImagePlanes(image)
                                // A chroma pixel stride of 1 is handled as separate planar U and V
                                // planes; any other stride is handled as interleaved and passed to
                                // RenderScript as NV21.
                                val uvFormat =
                                    if (planes.u.pixelStride == 1) ImageFormat.YUV_420_888 else ImageFormat.NV21

                                // Full-size luma plus quarter-size U and V: for 720x960 that is
                                // 691200 + 2 x 172800 = 1036800 bytes.
                                val bufferSize = image.width * image.height * 3 / 2

                                val byteBuffer = converter.buffer
                                // The shared buffer is reused only if it exists, is direct, is
                                // writable and holds at least bufferSize bytes; otherwise a new
                                // direct buffer is allocated.
                                val buffer =
                                    if (byteBuffer == null || byteBuffer.capacity() < bufferSize || byteBuffer.isReadOnly || !byteBuffer.isDirect)
                                        ByteBuffer.allocateDirect(bufferSize)
                                    else byteBuffer

                                buffer.rewind()

                                val ySize = planes.y.width * planes.y.height
                                val uSize = planes.u.width * planes.u.height
                                // Rows padded past the image width are copied without the padding;
                                // unpadded planes are copied as one block from the start.
                                if (planes.y.rowStride > planes.y.width)
                                    PlanePaddingRemover.removePaddingCompact(planes.y, buffer, 0)
                                else {
                                    buffer.position(0)
                                    buffer.put(planes.y.buffer)
                                }

                                // Planar layout: U is written right after luma at ySize, and V
                                // after U at ySize + uSize.
                                if (uvFormat == ImageFormat.YUV_420_888) {
                                    if (planes.u.rowStride > planes.u.width) {
                                        PlanePaddingRemover.removePaddingCompact(
                                            planes.u,
                                            buffer,
                                            ySize
                                        )
                                        PlanePaddingRemover.removePaddingCompact(
                                            planes.v,
                                            buffer,
                                            ySize + uSize
                                        )
                                    } else {
                                        buffer.position(ySize)
                                        buffer.put(planes.u.buffer)
                                        buffer.position(ySize + uSize)
                                        buffer.put(planes.v.buffer)
                                    }
                                } else {
                                    val rStride = planes.u.rowStride
                                    val rWidth = planes.u.width * 2
                                    // With padded rows, interleaved chroma is copied one row of
                                    // rWidth bytes at a time, leaving out the padding at the end
                                    // of each row.
                                    if (rStride > rWidth) {
                                        require(planes.u.pixelStride == 2) { "use removePaddingNotCompact pixelStride == 2" }
                                        val rHeight = planes.u.height
                                        buffer.position(ySize)
                                        for (row in 0 until (rHeight - 1)) {
                                            val vBuffer = planes.v.buffer
                                            val d = vBuffer.duplicate()
                                            d.position(row * rStride)
                                            d.limit(row * rStride + rWidth)
                                            val slice = d.slice()
                                            buffer.put(slice)
                                        }
                                        val uBuffer = planes.u.buffer
                                        val d = uBuffer.duplicate()
                                        d.position((rHeight - 1) * rStride - 1)
                                        d.limit((rHeight - 1) * rStride - 1 + rWidth)
                                        val slice = d.slice()
                                        buffer.put(slice)
                                    } else {
                                        // Without padding, the chroma block is copied straight
                                        // after the luma, and the last byte of the buffer is then
                                        // set from the last byte of the u plane.
                                        buffer.position(ySize)
                                        var slice = planes.v.buffer
                                        val index = planes.v.height * planes.v.rowStride - 1
                                        if (slice.capacity() > index) {
                                            val d = slice.duplicate()
                                            d.position(0)
                                            d.limit(index)
                                            slice = d.slice()
                                        }
                                        buffer.put(slice)
                                        val element = planes.u.buffer.get(planes.u.buffer.capacity() - 1)
                                        buffer.put(buffer.capacity() - 1, element)
                                    }
                                }
                                // Rewound so the later get into converter.bytes reads from the
                                // start.
                                buffer.rewind()

                                // Stored so the next capture can reuse it.
                                converter.buffer = buffer

                                // (Re)create the RenderScript input and output allocations
                                converter.run {
                                    val rs = renderScript
                                    val inputAllocation = inputAllocation
                                    // The allocations and byte array are rebuilt only when the
                                    // image size, chroma format or buffer capacity differ from the
                                    // last conversion.
                                    if (inputAllocation == null ||
                                        inputAllocation.type.x != image.width ||
                                        inputAllocation.type.y != image.height ||
                                        inputAllocation.type.yuv != uvFormat ||
                                        bytes.size != buffer.capacity()
                                    ) {
                                        val elemYuv =
                                            Type.Builder(rs, Element.U8(rs)).setX(image.width)
                                                .setY(image.height).setYuvFormat(uvFormat)
                                        this.inputAllocation = Allocation.createTyped(
                                            rs,
                                            elemYuv.create(),
                                            Allocation.USAGE_SCRIPT
                                        )
                                        // Sized to the buffer's capacity, which is larger than
                                        // bufferSize when a bigger shared buffer was reused, so
                                        // get fills the whole array.
                                        bytes = ByteArray(buffer.capacity())
                                        val typeRgba =
                                            Type.Builder(rs, Element.RGBA_8888(rs)).setX(image.width)
                                                .setY(image.height)
                                        outputAllocation = Allocation.createTyped(
                                            rs,
                                            typeRgba.create(),
                                            Allocation.USAGE_SCRIPT
                                        )
                                    }
                                }

                                // Copy data to buffer
                                buffer.get(converter.bytes)

                                converter.inputAllocation!!.apply {
                                    copyFrom(converter.bytes)
                                    copyFrom(converter.bytes)
                                }

                                // The script reads the YUV input allocation and writes RGBA into
                                // the output allocation, which is then copied into bmp.
                                converter.yuvToRgbScript.setInput(converter.inputAllocation)
                                converter.yuvToRgbScript.forEach(converter.outputAllocation)

                                converter.outputAllocation!!.copyTo(bmp)
                            }
                            // Kept even if the upload later fails, so captureBitmap still returns
                            // it.
                            capturedBitmap = bmp
                            callback.invoke(FaceDetectionMessage.WAIT, "")
                            // An upload error clears uploadStarted, so a later frame is uploaded
                            // again. When matching is required and the ID is verified, DONE waits
                            // for matchIdToSelfie, whose errors are only logged.
                            FaceFrameApi.uploadFaceFrame(capturedBitmap!!, {
                                uploadComplete = true
                                CalroVio.userData.selfieMatching.faceLivenessDone = true
                                if (CalrovioSdk.idToSelfieMatchingRequired && CalroVio.userData.selfieMatching.cardDetectionDone && CalroVio.userData.selfieMatching.faceLivenessDone) {
                                    DocumentApi.matchIdToSelfie(
                                        {
                                            callback.invoke(FaceDetectionMessage.DONE, "")
                                        },
                                        ErrorLogger
                                    )
                                } else {
                                    callback.invoke(FaceDetectionMessage.DONE, "")
                                }
                            }, { UploadErrorLogger(it); uploadStarted = false })
                        }
                    }
                }
            } else {
                callback.invoke(FaceDetectionMessage.LOOK_STRAIGHT_ERROR, "")
            }
        } else {
            callback.invoke(FaceDetectionMessage.POSITION_ERROR, "")
        }
    }

    /**
     * True once the first positioning stage has passed.
     */
    override fun isActive(): Boolean {
        return positionChecked
    }

    override fun captureBitmap(): Bitmap? {
        return capturedBitmap
    }

    override fun setRegion(from: Offset, to: Offset) {}
}
