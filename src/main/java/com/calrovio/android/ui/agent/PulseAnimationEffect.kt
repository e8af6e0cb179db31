/*
 * Suspends while the animation runs the value to 0.8 over a 500 ms tween.
 */
package com.calrovio.android.ui.agent

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun PulseAnimationEffect(pulse: Animatable<Float, AnimationVector1D>) {
    pulse.animateTo(0.8f, tween(500))
}
