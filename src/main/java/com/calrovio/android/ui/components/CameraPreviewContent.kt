/*
 * Puts a CameraX preview view into the UI and keeps the torch matched to torchEnabled.
 * CameraPreviewFactory builds the view and binds the camera, then stores the bound camera in
 * shared camera state. This composable reads that state on every recomposition.
 */
package com.calrovio.android.ui.components

import android.content.Context
import android.util.Size
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView

class CameraPreviewContent(
    private val modifier: Modifier,
    private val onPositioned: (LayoutCoordinates) -> Unit,
    private val torchEnabled: Boolean,
    private val context: Context,
    private val scaleType: PreviewView.ScaleType,
    private val size: Size,
    private val outputImageFormat: Int,
    private val resolutionScale: Float,
    private val analyzer: ((ImageProxy) -> Unit)?,
    private val cameraSelector: CameraSelector,
    private val onResolutionChanged: (Size) -> Unit,

    ) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val lifecycleOwner = LocalLifecycleOwner.current
        // remember keeps one provider future for this composition slot, so recomposing does not
        // request the provider again.
        val cameraProviderFuture = remember {
            ProcessCameraProvider.getInstance(context)
        }

        // AndroidView calls the factory only when it first creates the view, so later changes to
        // size, selector, analyzer or scale do not rebind the camera. onPositioned receives the
        // view's layout coordinates each time they change.
        AndroidView(
            factory = CameraPreviewFactory(
                scaleType,
                cameraProviderFuture,
                size,
                outputImageFormat,
                resolutionScale,
                analyzer,
                lifecycleOwner,
                cameraSelector,
                onResolutionChanged,
                torchEnabled,
            ),
            modifier = modifier.onGloballyPositioned { onPositioned(it) }
        )

        // Enable or disable torch whenever recomposition happens
        camera?.cameraInfo
            ?.also { cameraInfo ->
                if (cameraInfo.hasFlashUnit() && cameraInfo.torchState.value != null)
                    // This runs on every recomposition, and it is the only place the torch gets
                    // switched off. If binding has not finished and camera is null, nothing
                    // happens. Devices without a flash unit are skipped.
                    camera?.cameraControl?.enableTorch(torchEnabled)
            }
    }
}
