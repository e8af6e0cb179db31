package com.calrovio.android.ui.facedetection

import androidx.compose.runtime.Composable

class ChangedFlagsContent(val changedFlags: Int) {
    @Composable
    operator fun invoke() {
        // ProgressDialog takes no arguments, so changedFlags changes nothing shown.
        ProgressDialog()
    }
}
