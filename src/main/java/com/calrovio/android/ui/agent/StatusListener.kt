package com.calrovio.android.ui.agent

import androidx.compose.runtime.MutableState
import com.calrovio.android.vision.VerificationMessage

public class StatusListener(private val state: MutableState<VerificationMessage>) : Function2<VerificationMessage, String, Unit> {
    /**
     * Only the status is stored, replacing the previous one. debugText is ignored.
     */
    public override fun invoke(status: VerificationMessage, debugText: String) {
        state.value = status
    }
}
