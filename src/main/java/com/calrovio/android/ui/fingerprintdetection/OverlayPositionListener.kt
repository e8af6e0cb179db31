/*
 * Shows the fingerprint status label in a rounded black bar and reports where that bar sits on
 * screen. After layout, the bar's top edge in root pixels, less an offset, is written to the
 * shared LayoutViewModel so other overlay parts can align to it. onDismiss is invoked in the same
 * callback.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calrovio.android.ui.utils.LayoutViewModel
import com.calrovio.android.vision.FingerprintStatus

@Composable
internal fun FingerprintResultMessage(status: FingerprintStatus, onDismiss: () -> Unit, overlayState: LayoutViewModel) {
    // Modifier order matters here. Padding comes before clip and background, so the black bar is
    // inset 16 dp on each side. Clip comes before background, so the fill takes the rounded
    // corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = 16.dp, vertical = 0.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Color.Black)
            .onGloballyPositioned {
                // Keep the overlay just above this message
                overlayState.statusCardTop.value = it.boundsInRoot().top - 24
                // The 24 subtracted above is in pixels, not dp, so a bar top of 1800 px stores
                // 1776. onDismiss runs on every positioning callback, not only the first, so it
                // must tolerate repeated calls.
                onDismiss()
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = status.label,
            modifier = Modifier,
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1
        )
    }
}
