package com.calrovio.android.ui.facedetection

import androidx.compose.runtime.Composable

class StatusTitleContent(val title: String, val changedFlags: Int) {
    @Composable
    operator fun invoke() {
        // The title goes straight to PoseArrow; changedFlags has no effect.
        PoseArrow(title)
    }
}
