/*
 * Recomputes isNotUploading from the current status: it is false only while the status is
 * UPLOADING_FRAME and true for every other status.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.MutableState
import com.calrovio.android.vision.FingerprintStatus

internal class UploadingStateUpdater(
    private val status: MutableState<FingerprintStatus>,
    private val isNotUploading: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isNotUploading.value = !(status.value == FingerprintStatus.UPLOADING_FRAME)
    }
}
