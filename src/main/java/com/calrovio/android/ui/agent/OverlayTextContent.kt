/*
 * Renders the message of a VerificationMessage as centred white text in the theme's h6 style, with
 * 16 dp padding on every side.
 */
package com.calrovio.android.ui.agent

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calrovio.android.vision.VerificationMessage

@Composable
fun OverlayTextContent(info: VerificationMessage) {
    Text(
        text = info.message,
        modifier = Modifier.padding(16.dp),
        color = Color.White,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h6
    )
}
