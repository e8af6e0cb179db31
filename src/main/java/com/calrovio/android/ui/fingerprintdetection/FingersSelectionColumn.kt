/*
 * Composes the finger picker panel: a centred "Fingers" heading above FingersSelection, whose
 * seven labels feed a FingerSelectionChangeHandler that writes the chosen position key into
 * selectedFingerKey and updates the handler's ready flag.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calrovio.android.vision.FingerprintDetectionHandler

class FingersSelectionColumn(
    val detectionHandler: FingerprintDetectionHandler,
    val selectedFingerKey: MutableState<String?>
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        Column(verticalArrangement = Arrangement.Top) {
            // fillMaxWidth gives the text the full column width, which TextAlign.Center needs in
            // order to centre the heading.
            Text(
                text = "Fingers",
                modifier = Modifier.padding(16.dp).fillMaxWidth(),
                color = MaterialTheme.colors.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h6
            )

            // These labels must match the strings in FingerSelectionChangeHandler exactly; a
            // changed spelling would silently map to right_thumb.
            FingersSelection(
                listOf(
                    "Right Thumb",
                    "Left Thumb",
                    "Right 4 Fingers",
                    "Left 4 Fingers",
                    "Left Hand",
                    "Right Hand",
                    "Left 4 and Right 4"
                ),
                FingerSelectionChangeHandler(detectionHandler, selectedFingerKey)
            )
        }
    }
}
