/*
 * Draws a card-scanning progress bar from an integer percentage, with a text label centered over
 * it. The percentage is kept in saveable state, scaled to the 0 to 1 range the indicator expects,
 * and animated toward each new value, while the label shows the raw number.
 */
package com.calrovio.android.ui.carddetection.components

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun CardDetectionProgressBar(progress: Int) {
  Box(
    modifier =
      Modifier
        .fillMaxWidth()
        .padding(
          horizontal = 64.dp,
          vertical = 32.dp
        ),
    contentAlignment = Alignment.Center
  ) {
    // The saved state is overwritten with the latest [progress] on every composition.
    val progressState =
      rememberSaveable {
        mutableStateOf(progress)
      }
    progressState.value = progress

    // Converts the percentage to a fraction, so 45 becomes 0.45, and eases the bar there over 300
    // ms after a 50 ms delay. The label below uses the unanimated value, so it can run ahead of
    // the bar.
    val progressAnimation by animateFloatAsState(
      targetValue = progressState.value / 100f,
      animationSpec = tween(300, 50)
    )

    LinearProgressIndicator(
      progress = progressAnimation,
      modifier =
        Modifier
          .fillMaxWidth()
          .height(24.dp)
          .clip(RoundedCornerShape(8.dp)),
      color = Color.Green,
      backgroundColor = Color.Green.copy(alpha = 0.2f)
    )
    // Box stacks its children, so this label is drawn on top of the indicator at its center.
    Text(
      text = "Scanning Card ${progressState.value}%",
      color = Color.White,
      style = MaterialTheme.typography.body2,
      textAlign = TextAlign.Center
    )
  }
}
