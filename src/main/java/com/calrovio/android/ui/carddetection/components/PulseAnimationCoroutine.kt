/*
 * Runs an endless fade pulse on alphaAnim. The start is delayed by index, so sibling animations
 * ripple in sequence.
 */
package com.calrovio.android.ui.carddetection.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import kotlinx.coroutines.delay

suspend fun PulseAnimationCoroutine(index: Int, alphaAnim: Animatable<Float, *>) {
    val animationDurationMillis = 1200
    // Staggers the start, so index 3 begins 300 ms after index 0.
    delay(index * 100L)

    // With infiniteRepeatable this call never finishes on its own. It suspends until the calling
    // coroutine is cancelled.
    alphaAnim.animateTo(
        1f, infiniteRepeatable(
            animation = keyframes {
                durationMillis = animationDurationMillis
                0f at 0 with LinearOutSlowInEasing
                // The alpha rises to full over the first 300 ms and falls back to 0 by 600 ms.
                1f at 300 with LinearOutSlowInEasing
                0f at 600 with LinearOutSlowInEasing
                // Holds alpha at 0 for the last 600 ms of each cycle before restarting.
                0f at animationDurationMillis with LinearOutSlowInEasing // Pause
            }, repeatMode = RepeatMode.Restart
        )
    )
}
