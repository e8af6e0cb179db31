/*
 * Suspending effect that animates the shared float to 0.8 over 500 ms and returns once that
 * animation finishes.
 */
package com.calrovio.android.ui.facedetection

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

class PulseAnimationEffect(val animatable: Animatable<Float, AnimationVector1D>) {
    suspend operator fun invoke() {
        animatable.animateTo(0.8f, tween(500))
    }
}
