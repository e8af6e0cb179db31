/*
 * Holds one detector status and its debug text and renders them as a single centred, white,
 * h6-styled Text with 16 dp padding. invoke just delegates to renderStatusText.
 */
package com.calrovio.android.ui.facedetection

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calrovio.android.vision.FaceDetectionMessage

class StatusTextContent(val status: FaceDetectionMessage, val debugText: String) {
    @Composable
    fun renderStatusText() {
        Text(
            text = status.message + " \n " + debugText,
            modifier = Modifier.padding(16.dp),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h6
        )
    }

    @Composable
    operator fun invoke() {
        renderStatusText()
    }
}
