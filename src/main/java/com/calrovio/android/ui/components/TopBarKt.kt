/*
 * Draws a screen header with an optional back button and a centered client logo. When enabled, it
 * also shows an animated progress bar with a step counter. Each time the column is positioned, it
 * writes its bottom edge and width in root coordinates into the shared layout view model. The
 * bar's fill is the animated step divided by the SDK's step count.
 */
package com.calrovio.android.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calrovio.android.R
import com.calrovio.android.ui.components.SharedComposables.backIcon
import com.calrovio.android.ui.components.SharedComposables.clientLogo
import com.calrovio.android.api.CalrovioSdk
import com.calrovio.android.ui.theme.CalroVioColors
import com.calrovio.android.ui.utils.LayoutViewModel

@Composable
fun TopBar(
    onNavigateBack: (() -> Unit)? = null,
    onSecondaryAction: () -> Unit = NoOpAction,
    backgroundColor: Color = CalroVioColors.background,
    showProgress: Boolean = true,
    step: Int,
    layoutViewModel: LayoutViewModel
) {
    // onGloballyPositioned runs after layout whenever placement may have changed, so the view
    // model values are refreshed on every placement, not only the first. Both values are pixels
    // relative to the root.
    Column(
        modifier = Modifier
            .background(backgroundColor)
            .onGloballyPositioned { coordinates ->
                layoutViewModel.topBarBottom.value = coordinates.boundsInRoot().bottom
                layoutViewModel.topBarWidth.value = coordinates.boundsInRoot().width
            },
        verticalArrangement = Arrangement.Top
    ) {
        // Header
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)) {
            // The back button appears only when a callback is supplied. Passing null leaves the
            // logo alone in the header.
            if (onNavigateBack != null) {
                IconButton(
                    modifier = Modifier
                        .padding(8.dp)
                        .align(Alignment.CenterStart),
                    onClick = onNavigateBack,
                    content = backIcon,
                )
            }
            Surface(
                modifier = Modifier
                    .align(Alignment.Center),
                shape = RoundedCornerShape(45),
                color = Color.Transparent,
                content = clientLogo
            )
        }
        if (showProgress) {
            // For example, step 2 of 5 total steps animates toward 2 / 5 = 0.4, so the green track
            // fills two fifths of the width.
            Box(
                Modifier
                    .padding(horizontal = 24.dp, vertical = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                // Animate from previous value to current value
                val totalSteps = CalrovioSdk.getStepCount()
                // Saved across recomposition and configuration changes, then overwritten with the
                // current step each time, so the animation target follows the caller.
                var state = rememberSaveable { mutableStateOf(step)}
                state.value = step
                // When step changes, the value moves from the previous target to the new one over
                // 300 ms after a 50 ms delay. On first composition it starts at the step without
                // animating.
                val progress by animateFloatAsState(
                    targetValue = state.value.toFloat(),
                    animationSpec = tween(
                        durationMillis = 300,
                        delayMillis = 50
                    )
                )
                // Show the progress bar with current progress
                LinearProgressIndicator(
                    progress = (progress / totalSteps),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(32.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    color = CalroVioColors.green,
                    backgroundColor = Color.White.copy(alpha = 0.2f)
                )
                // The label uses the raw step rather than the animated value, so its number jumps
                // straight to the new step: the step string followed by, for example, 2/5.
                Text(
                    text = "${stringResource(R.string.step)} $step/$totalSteps",
                    color = Color.White,
                    style = MaterialTheme.typography.h6
                )
            }
        }
    }
}
