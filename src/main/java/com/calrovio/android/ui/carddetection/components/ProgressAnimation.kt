/*
 * Draws a row of three circles. Each circle's vertical offset comes from its own remembered
 * Animatable, which PulseAnimationCoroutine drives. A shared fill value changes all three circles:
 * it makes them bigger, fades the two outer ones and scales up a tick icon in the middle one.
 * While isRunning is true, one effect fills that value from 0 to 1, and the other effects bring
 * each offset back to 0 one after another. When the fill reaches 1, onReset is called.
 */
package com.calrovio.android.ui.carddetection.components

import androidx.compose.animation.core.Animatable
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

@Composable
fun ProgressAnimation(
    size: Dp = 25.dp,
    color: Color = Color.Green,
    spacing: Dp = 10.dp,
    travel: Dp = 20.dp,
    isRunning: Boolean,
    onReset: () -> Unit
) {
    // This sets the extra width a circle gains at full fill. With size 25.dp, a circle grows from
    // 25.dp to 25 × 3.2 + 25 = 105.dp.
    val scaleFactor = 3.2f

    val animatable = remember { Animatable(0f) }
    val animatable1 = remember { Animatable(0f) }
    val animatable2 = remember { Animatable(0f) }
    // The list is rebuilt on every recomposition, but it always holds the same remembered
    // instances, so the LaunchedEffect keys below stay stable.
    val animatables = listOf(
        animatable,
        animatable1,
        animatable2
    )
    // Progress Fill Animation
    val fillProgress = remember { Animatable(0f) }
    // Launch each animatable in the list of animatables
    animatables.forEachIndexed { index, animatable ->
        LaunchedEffect(animatable) {
            // Each index gets its own coroutine, and it restarts only if the Animatable instance
            // at that index changes.
            PulseAnimationCoroutine(
                index = index,
                alphaAnim = animatable
            )
        }
    }
    // The effects below exist only while isRunning is true. When it turns false they leave
    // composition and their coroutines are cancelled, so the values stay where they stopped.
    if (isRunning) {
        // Start fill animation
        LaunchedEffect(fillProgress) {
            FillAnimationCoroutine(fillProgress)
        }
        // Staggered reset of each item
        animatables.forEachIndexed { index, animatable ->
            LaunchedEffect(animatable) {
                // This effect is keyed by the same Animatable as the pulse effect, and calling
                // animateTo cancels any animation already running on that Animatable.
                StaggeredResetCoroutine(index, animatable)
            }
        }
    }


    // Read the current value of each Animatable
    val animationItems = animatables.map { it.value }

    // Get the fill progress value
    val progress = fillProgress.value

    // Check if progress is complete
    if (progress == 1f) {
        // Runs once, after the composition in which progress reaches 1.
        LaunchedEffect(fillProgress) { onReset() } // Call the reset callback when done
    }

    val itemWidthPx = with(LocalDensity.current) { travel.toPx() }
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        animationItems.forEachIndexed { index, height ->
            val width = size * scaleFactor * progress + size
            Box(
                modifier = Modifier
                    .size(width)
                    .graphicsLayer {
                        // The value is negative because Compose's y axis points down. For example,
                        // a value of 0.5 with travel 20.dp lifts the circle by 10.dp.
                        translationY = -height * itemWidthPx
                    }
                    .background(
                        color = if (index == 1) color else color.copy(alpha = 1 - progress), // Apply fill effect to color
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.TopStart
            ) { // Check if it's the middle item
                if (index == 1) {
                    // Add the tick icon for the middle item
                    Icon(
                        painter = painterResource(R.drawable.ic_completion_tick),
                        contentDescription = "Completion icon",
                        modifier = Modifier.fillMaxSize().padding(2.dp).scale(progress)
                    )
                }
            }

            // A spacer goes only between circles, so three circles get two spacers.
            if (index != animationItems.lastIndex) {
                Spacer(modifier = Modifier.width(spacing))
            }
        }
    }
}
