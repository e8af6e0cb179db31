/*
 * Creates the PreviewView and binds CameraX use cases to it once the provider future completes.
 * invoke builds the view and schedules bindCamera on the main executor. bindCamera binds a preview
 * and an image analysis use case, stores the result in the shared camera state that
 * CameraPreviewContent reads, reports the preview resolution, and turns the torch on when asked.
 */
package com.calrovio.android.ui.components

import android.content.Context
import android.util.Log
import android.util.Size
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture

class CameraPreviewFactory(
    private val scaleType: PreviewView.ScaleType,
    private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
    private val targetSize: Size,
    private val outputImageFormat: Int,
    private val resolutionScale: Float,
    private val analyzer: ((ImageProxy) -> Unit)?,
    private val lifecycleOwner: LifecycleOwner,
    private val cameraSelector: CameraSelector,
    private val onResolutionChanged: ((Size) -> Unit),
    private val torchEnabled: Boolean,
) : (Context) -> PreviewView {

    /**
     * AndroidView calls this when it creates the view. It returns right away, before the camera is
     * bound.
     */
    override fun invoke(context: Context): PreviewView {
        return PreviewView(context).also {
            // Keep the latest preview view in the file-level holder
            previewViewGlobal = it
            it.scaleType = scaleType
            // Runs on the main executor after the future completes, so binding happens on the main
            // thread and get() returns without waiting. Without a camera the preview stays empty.
            cameraProviderFuture.addListener(
                {
                    try {
                        bindCamera(
                            cameraProviderFuture,
                            targetSize,
                            outputImageFormat,
                            resolutionScale,
                            analyzer,
                            lifecycleOwner,
                            cameraSelector,
                            onResolutionChanged,
                            torchEnabled,
                            it
                        )
                    } catch (e: Exception) {
                        // Binding errors, such as no camera matching cameraSelector, are only
                        // logged and never rethrown.
                        Log.e("CALROVIO_SDK", "No camera could be bound: ${e.message}")
                    }
                },
                ContextCompat.getMainExecutor(context)
            )
        }
    }

    companion object {
        private fun bindCamera(
            cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
            targetSize: Size,
            outputImageFormat: Int,
            resolutionScale: Float,
            analyzer: ((ImageProxy) -> Unit)?,
            lifecycleOwner: LifecycleOwner,
            cameraSelector: CameraSelector,
            onResolutionChanged: ((Size) -> Unit),
            torchEnabled: Boolean,
            previewView: PreviewView,
        ) {
            val cameraProvider = cameraProviderFuture.get()

            // The preview aims for targetSize, while the analysis use case gets a scaled size.
            val preview = Preview.Builder()
                .setTargetResolution(targetSize)
                .build()
                .also {
                    it.setSurfaceProvider(previewView.surfaceProvider)
                }

            // Every use case held by the provider is unbound first, so only the two bound below
            // stay active.
            cameraProvider?.unbindAll()

            // The analysis size is targetSize times resolutionScale, truncated by toInt. For
            // example, 1280x720 at 0.5 gives 640x360, and a width of 1001 at 0.5 gives 500.
            val imageAnalysis = createImageAnalysis(
                outputImageFormat,
                Size(
                    (targetSize.width * resolutionScale).toInt(),
                    (targetSize.height * resolutionScale).toInt()
                ),
                analyzer,
            )

            // The camera is tied to lifecycleOwner, so it starts and stops with that lifecycle.
            // The returned camera replaces the shared camera value, which becomes null if the
            // provider is null.
            cameraProvider?.bindToLifecycle(
                lifecycleOwner,
                cameraSelector,
                imageAnalysis,
                preview
            ).also {
                camera = it
            }

            // onResolutionChanged is called only when the preview already reports an attached
            // surface resolution at this point.
            preview.attachedSurfaceResolution?.let(onResolutionChanged)

            // The torch is only switched on here. Switching it off later depends on the
            // recomposition check in CameraPreviewContent.
            if (torchEnabled) {
                camera?.cameraInfo
                    ?.also { cameraInfo ->
                        if (cameraInfo.hasFlashUnit() && cameraInfo.torchState.value != null) {
                            camera?.cameraControl?.enableTorch(torchEnabled)
                        }
                    }
            }
        }
    }
}
