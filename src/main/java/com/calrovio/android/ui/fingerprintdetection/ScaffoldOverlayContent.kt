/*
 * Lays out the fingerprint overlay as a Scaffold with a transparent top bar showing the capture
 * step number, and a body holding the message-and-button column.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.calrovio.android.FingerprintDetectionNavigation
import com.calrovio.android.NavigateToFaceDetectionHelp
import com.calrovio.android.api.CalrovioSdk
import com.calrovio.android.ui.components.TopBar
import com.calrovio.android.ui.utils.LayoutViewModel
import com.calrovio.android.vision.FingerprintStatus

// Top bar over a transparent background
@Composable
fun ScaffoldOverlay(
    overlayState: LayoutViewModel,
    dismissAction: FingerprintDetectionNavigation,
    onBack: NavigateToFaceDetectionHelp,
    status: FingerprintStatus,
    onDismiss: () -> Unit
) {
    Scaffold(
        topBar = {
            val stepIndex = CalrovioSdk.stepTypes.indexOf("fingerprint_capture") + 1
            TopBar(
                onNavigateBack = onBack,
                backgroundColor = Color.Transparent,
                step = stepIndex,
                layoutViewModel = overlayState
            )
        }
    ) {
        ScaffoldOverlayColumn(
            overlayState = overlayState,
            onDismiss = onDismiss,
            status = status,
            dismissAction = dismissAction
        )
    }
}
