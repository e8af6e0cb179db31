/*
 * Wraps the fingerprint screen's layout state, detection handler and two navigation callbacks in a
 * function object, so the whole screen can be passed around as a plain @Composable () -> Unit.
 * Each time it is composed, it hands all four values to fingerprintDetectionBody.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.Composable
import com.calrovio.android.FingerprintDetectionNavigation
import com.calrovio.android.NavigateToFaceDetectionHelp
import com.calrovio.android.ui.utils.LayoutViewModel
import com.calrovio.android.vision.FingerprintDetectionHandler

internal class FingerprintDetectionScreenContent(
    private val viewportState: LayoutViewModel,
    private val handler: FingerprintDetectionHandler,
    private val onRetry: NavigateToFaceDetectionHelp,
    private val onClose: FingerprintDetectionNavigation
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        fingerprintDetectionBody(viewportState, handler, onRetry, onClose)
    }
}
