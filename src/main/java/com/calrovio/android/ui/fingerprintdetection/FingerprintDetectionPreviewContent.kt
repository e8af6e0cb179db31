/*
 * Wraps the progress dialog in a composable function object, so it can be passed wherever a
 * parameterless composable lambda is expected.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.Composable
import com.calrovio.android.ui.facedetection.ProgressDialog

internal class FingerprintDetectionPreviewContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ProgressDialog()
    }
}
