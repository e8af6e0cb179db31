/*
 * Shows scan progress as a rounded green bar with a white percentage label drawn over it, since
 * both children sit in the same centered Box. The whole-number progress is copied into saveable
 * state each recomposition, then divided by 100 to give the animated fill fraction.
 */
package com.calrovio.android.ui.passportcapture.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun PassportCaptureProgressBar(progress: Int) {
    // Create rounded corners for the progress bar
    val corners = RoundedCornerShape(8.dp)

    // Center the content
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 64.dp, vertical = 32.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Seeded once with the first progress value and kept across configuration changes through
        // rememberSaveable.
        var progressState by rememberSaveable { mutableStateOf(progress) }
        // Overwritten on every recomposition so the state tracks the latest argument; without this
        // the bar would stay at the first value passed in.
        progressState = progress

        // Each new target restarts the tween from the current animated value, waiting 50 ms and
        // then taking 300 ms; for example, progress 45 gives a target of 0.45.
        val animatedProgress: State<Float> =
            animateFloatAsState(
                targetValue = progressState / 100f,
                animationSpec = tween(
                    durationMillis = 300,
                    delayMillis = 50,
                ),
            )
        LinearProgressIndicator(
            progress = animatedProgress.value,
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp)
                .clip(corners),
            color = Color.Green,
            backgroundColor = Color.Green.copy(alpha = 0.2f),
        )
        // The label uses the raw integer rather than the animated value, so the text jumps
        // straight to the new number while the bar glides toward it.
        Text(
            text = "Scanning Passport $progressState%",
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body2,
        )
    }
}
