/*
 * Returns one item to 0 after a delay that grows with its index, so the items settle one after
 * another.
 */
package com.calrovio.android.ui.carddetection.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

// Coroutine for resetting each item with delay
suspend fun StaggeredResetCoroutine(
    index: Int,
    animatable: Animatable<Float, AnimationVector1D>
) {
    // For example, index 2 waits 200 ms and then tweens for 500 ms, so it finishes 700 ms after
    // launch.
    delay(index * 100L)
    animatable.animateTo(0f, animationSpec = tween(durationMillis = 500))
}
