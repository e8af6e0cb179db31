/*
 * Draws three dots that bounce up in a staggered, repeating loop. When animate becomes true, the
 * dots drop back, the outer two fade out, and the middle dot grows and shows a tick; onComplete is
 * then called. Each dot's height comes from its own Animatable. One shared fade Animatable drives
 * size, alpha and icon scale together.
 */
package com.calrovio.android.ui.passportcapture.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.calrovio.android.R
import kotlinx.coroutines.delay

/**
 * dotSize is the base diameter, and offset is how far a dot rises when its value is 1f.
 */
@Composable
fun ProgressAnimation(
    dotSize: Dp = 25.dp,
    color: Color = Color.Green,
    spacing: Dp = 10.dp,
    offset: Dp = 20.dp,
    animate: Boolean,
    onComplete: () -> Unit,
) {
    // Animatables for dots
    val dot1 = remember { Animatable(0f) }
    val dot2 = remember { Animatable(0f) }
    val dot3 = remember { Animatable(0f) }
    val dots = listOf(dot1, dot2, dot3)

    // Fade out state
    val fade = remember { Animatable(0f) }

    // Define repeating animation for dots
    dots.forEachIndexed { index, dot ->
        LaunchedEffect(dot) {
            // Staggers the start times: dot 0 at 0ms, dot 1 at 100ms, dot 2 at 200ms.
            delay(index * 100L)
            dot.animateTo(
                1f,
                infiniteRepeatable(
                    animation = keyframes {
                        // Each 1000ms cycle climbs to 0.5 by 150ms and to the top by 450ms, then
                        // stays there; Restart snaps back to 0 for the next cycle.
                        durationMillis = 1000
                        0f at 0
                        0.5f at 150 with LinearOutSlowInEasing
                        1f at 450
                        1f at 750
                    },
                    repeatMode = RepeatMode.Restart
                )
            )
        }
    }

    // Stop dot animations and animate the fade-out when animate is true
    if (animate) {
        // Runs 0f to 1f over 500ms; the layout below reads this one value for size, alpha and tick
        // scale.
        LaunchedEffect(fade) {
            fade.animateTo(1f, tween(500))
        }

        dots.forEachIndexed { index, dot ->
            LaunchedEffect(dot) {
                delay(index * 100L)
                // An Animatable runs only one animation at a time, so this call stops the dot's
                // looping animateTo and takes over, with the same stagger.
                dot.animateTo(0f, tween(500)) // Gracefully end animation
            }
        }
    }

    // Reading value here during composition makes the composable recompose on every animation
    // frame.
    val yValues = dots.map { it.value }
    val fadeProgress = fade.value

    // Runs once, after the composition in which the fade reaches 1f.
    if (fadeProgress == 1f) {
        LaunchedEffect(fade) { onComplete() }
    }

    // Converts to pixels because translationY is in pixels; with the default 20.dp, a dot at value
    // 1f sits 20dp higher.
    val offsetPx = with(LocalDensity.current) { offset.toPx() }

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // At fadeProgress 1f each dot is 25dp + 25dp × 3.2 = 105dp with the defaults, and the
        // outer dots reach alpha 0.
        yValues.forEachIndexed { index, yValue ->
            Box(
                modifier = Modifier
                    .size(dotSize + (dotSize * 3.2f * fadeProgress))
                    .graphicsLayer {
                        // Negated because screen y grows downward, so a rising value moves the dot
                        // up.
                        translationY = -yValue * offsetPx
                    }
                    .background(
                        color = if (index == 1) color else color.copy(alpha = 1 - fadeProgress),
                        shape = CircleShape
                    )
            ) {
                // Only the middle dot gets the tick; scale 0 keeps it hidden until the fade
                // starts.
                if (index == 1) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_completion_tick),
                        contentDescription = "Completion icon",
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(2.dp)
                            .scale(fadeProgress)
                    )
                }
            }
            // Adds spacing between dots but not after the last one.
            if (index < yValues.size - 1) {
                Spacer(modifier = Modifier.width(spacing))
            }
        }
    }
}
