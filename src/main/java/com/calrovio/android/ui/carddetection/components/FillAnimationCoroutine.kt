/*
 * Animates the given Animatable from its current value to 1 over 500 ms, using tween's default
 * easing, and suspends until it gets there or is cancelled.
 */
package com.calrovio.android.ui.carddetection.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

// Coroutine for fill animation
suspend fun FillAnimationCoroutine(fillAnimatable: Animatable<Float, AnimationVector1D>) {
    fillAnimatable.animateTo(
        targetValue = 1f,
        animationSpec = tween(durationMillis = 500)
    )
}
