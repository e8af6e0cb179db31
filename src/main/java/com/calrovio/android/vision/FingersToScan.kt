/*
 * Lists the finger sets a scan can target, each carrying the position code string held in
 * positionCodeIndex.
 */
package com.calrovio.android.vision

import androidx.annotation.Keep

@Keep
enum class FingersToScan(var positionCodeIndex: String) {
    RIGHT_THUMB("right_thumb"),
    RIGHT_4_FINGERS("right_4"),
    RIGHT_HAND("all_right"),

    LEFT_THUMB("left_thumb"),
    LEFT_4_FINGERS("left_4"),
    LEFT_4_Right_4("left_4"),
    LEFT_HAND("all_left");
}
