/*
 * Stacks the status message above the action button at the bottom of the full screen, passing the
 * overlay state and onDismiss on to the message.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.calrovio.android.FingerprintDetectionNavigation
import com.calrovio.android.ui.components.ActionButton
import com.calrovio.android.ui.utils.LayoutViewModel
import com.calrovio.android.vision.FingerprintStatus

@Composable
internal fun ScaffoldOverlayColumn(overlayState: LayoutViewModel, onDismiss: () -> Unit, status: FingerprintStatus, dismissAction: FingerprintDetectionNavigation) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Content Area
        FingerprintResultMessage(status = status, overlayState = overlayState, onDismiss = onDismiss)

        // The button is enabled only when the status equals DONE, and dismissAction is handed
        // straight to it as the click handler.
        ActionButton(onClick = dismissAction, enabled = status == FingerprintStatus.DONE)
    }
}
