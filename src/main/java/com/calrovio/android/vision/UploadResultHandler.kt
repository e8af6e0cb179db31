package com.calrovio.android.vision

import com.calrovio.android.ui.agent.StatusListener

internal class UploadResultHandler(
    val session: FaceBrightnessAnalyzer,
    private val resultCallback: StatusListener
) : (String?, Boolean?) -> Unit {
    /**
     * finished is set on every outcome. Only a non-null true result counts as DONE, and the
     * error text is not used.
     */
    override fun invoke(error: String?, result: Boolean?) {
        session.finished = true
        if (result != null && result) {
            resultCallback(VerificationMessage.DONE, "")
        } else {
            resultCallback(VerificationMessage.FAILED, "")
        }
    }
}
