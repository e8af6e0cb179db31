package com.calrovio.android.ui.passportcapture.components

import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.LinearOutSlowInEasing

/**
 * Keyframes for a 1200 ms pulse: 0 at the start, 1 at 300 ms, back to 0 at 600 ms,
 * then held at 0 until the end.
 */
object PulseKeyframesLambda {
    val pulseKeyframes: KeyframesSpec.KeyframesSpecConfig<Float>.() -> Unit = value@{
        durationMillis = 1200
        0.0f at  0   with LinearOutSlowInEasing
        1.0f at  300 with LinearOutSlowInEasing
        0.0f at  600 with LinearOutSlowInEasing
        // This keyframe holds the value at 0 for the last 600 ms, leaving a pause after each pulse
        // when the animation repeats.
        0.0f at  1200  with LinearOutSlowInEasing           // hold until end of loop
    }
}
