package com.calrovio.android.ui.facedetection

import androidx.compose.runtime.Composable

class ChangedFlagsContent(val changedFlags: Int) {
    @Composable
    operator fun invoke() {
        // progressDialog takes no arguments, so changedFlags changes nothing shown.
        progressDialog()
    }
}
