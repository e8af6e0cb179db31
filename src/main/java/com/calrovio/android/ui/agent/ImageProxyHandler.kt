/*
 * Passes each camera ImageProxy to the analyzer along with a new StatusListener. The analyzer's
 * status reports for that frame then land in the shared VerificationMessage state.
 */
package com.calrovio.android.ui.agent

import androidx.camera.core.ImageProxy
import androidx.compose.runtime.MutableState
import com.calrovio.android.vision.AgentFaceAnalyzer
import com.calrovio.android.vision.VerificationMessage

public class ImageProxyHandler(
    private val analyzer: AgentFaceAnalyzer,
    private val state: MutableState<VerificationMessage>,
) : Function1<ImageProxy, Unit> {
    public override fun invoke(imageProxy: ImageProxy) {
        this.analyzer.analyzeFrame(imageProxy, StatusListener(this.state))
    }
}
