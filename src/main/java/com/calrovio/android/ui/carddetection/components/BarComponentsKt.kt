/*
 * Draws a header made of an optional client logo above a step progress bar. TopBar stacks the logo
 * and ProgressBar in a centred column. ProgressBar reads the total step count from CalrovioSdk and
 * animates the bar toward the step number it is given. It also overlays a "step X of Y" label on
 * the bar.
 */
package com.calrovio.android.ui.carddetection.components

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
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

@Composable
fun TopBar(progress: Int) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CalrovioSdk.stepConfigs
        // The Image is added only when the SDK holds a logo bitmap; otherwise the column contains
        // just the progress bar.
        CalrovioSdk.clientLogo?.let {
            Image(
                bitmap = it.asImageBitmap(),
                contentDescription = "Logo",
                modifier = Modifier
                    .padding(8.dp)
                    .height(48.dp)
            )
        }
        ProgressBar(progress)
    }
}

@Composable
fun ProgressBar(progress: Int) {
    // This count is read on every recomposition and is used below as the divisor for the bar
    // fraction, so it is expected to be above zero.
    val total = CalrovioSdk.getStepCount()
    // The saved state survives configuration changes, but it is overwritten with the parameter on
    // every recomposition, so its value always matches the current progress.
    val currentProgressSaved =
        rememberSaveable {
            mutableStateOf(
                progress
            )
        }
    currentProgressSaved.value = progress
    // When progress changes, the float animates from its previous value to the new one over 300
    // ms, after a 50 ms delay. For example, going from step 2 to step 3 moves the value smoothly
    // from 2f to 3f.
    val animatedProgress =
        animateFloatAsState(
            targetValue = currentProgressSaved.value.toFloat(),
            animationSpec =
            tween(
                durationMillis = 300,
                delayMillis = 50
            )
        )
    Box(
        modifier =
        Modifier
            .padding(
                horizontal = 24.dp,
                vertical = 16.dp
            ),
        contentAlignment = Alignment.Center
    ) {
        // The indicator expects a fraction from 0 to 1, so the animated step is divided by the
        // total. Step 3 of 5 gives 0.6.
        LinearProgressIndicator(
            progress = (animatedProgress.value / total),
            modifier =
            Modifier
                .fillMaxWidth()
                .height(32.dp)
                .clip(RoundedCornerShape(8.dp)),
            color = CalroVioColors.green,
            backgroundColor = Color.White.copy(alpha = 0.2f)
        )

        // Box stacks its children, so this label is drawn centred on top of the bar. It uses the
        // raw progress rather than the animated value, so the number changes at once while the bar
        // is still catching up.
        Text(
            text = stringResource(R.string.step) + " " + progress + " of " + total,
            color = Color.White,
            style = MaterialTheme.typography.h6
        )
    }
}
