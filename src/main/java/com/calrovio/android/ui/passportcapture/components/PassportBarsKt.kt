/*
 * Draws the header of the capture screens: an optional client logo above a progress bar that fills
 * in steps. TopBar passes its step number straight to ProgressBar. ProgressBar animates toward
 * that step and divides by the SDK's step count to get the bar's 0 to 1 fraction. A text overlay
 * shows the raw step number over the bar.
 */
package com.calrovio.android.ui.passportcapture.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calrovio.android.R
import com.calrovio.android.api.CalrovioSdk
import com.calrovio.android.ui.theme.CalroVioColors

/**
 * When the SDK holds no client bitmap, the column contains only the progress bar.
 */
@Composable
fun TopBar(progress: Int) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Top section: client logo (optional)
        if (CalrovioSdk.clientLogo != null) {
            Image(
                bitmap = CalrovioSdk.clientLogo!!.asImageBitmap(),
                contentDescription = "Logo",
                modifier = Modifier.padding(8.dp).height(48.dp),
            )
        }
        // Bottom section: progress bar
        ProgressBar(progress)
    }
}

@Composable
fun ProgressBar(progress: Int) {
    // Used both as the divisor for the bar fraction and as the total shown in the overlay text.
    val totalSteps = CalrovioSdk.getStepCount()
    // Saved across recreation and kept in sync with the latest step
    var currentProgress by rememberSaveable { mutableStateOf(progress) }
    // Assigned on every recomposition, so the animation target always equals the current
    // parameter, whatever value was restored.
    currentProgress = progress
    // Animates from the previous step to the new one over 300 ms, after a 50 ms delay. For
    // example, going from step 2 to 3 of 5 slides the bar from 0.4 to 0.6 of its width.
    val animatedProgress by
        animateFloatAsState(
            targetValue = currentProgress.toFloat(),
            animationSpec =
                tween(
                    durationMillis = 300,
                    delayMillis = 50,
                )
        )
    // Box alignment centres the step label on top of the bar, since both children share one box.
    Box(
        modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The bar uses the animated value while the label uses the raw progress, so the label
        // shows the new step while the bar is still sliding.
        LinearProgressIndicator(
            progress = (animatedProgress / totalSteps),
            modifier = Modifier.fillMaxWidth().height(32.dp).clip(RoundedCornerShape(8.dp)),
            color = CalroVioColors.green,
            backgroundColor = Color.White.copy(alpha = 0.2f),
        )
        // Overlay text: "Step X of Y"
        Text(
            text = "${stringResource(R.string.step)} $progress of $totalSteps",
            color = Color.White,
            style = MaterialTheme.typography.h6,
        )
    }
}
