/*
 * Handles a click in the finger menu. It sets the shared status to the too-few-fingers error,
 * moves a four-finger position code to the matching thumb and rewrites that message, then resets
 * the capture flags and closes the menu.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.MutableState
import com.calrovio.android.ui.components.focusAllowed
import com.calrovio.android.vision.FingerprintDetectionHandler
import com.calrovio.android.vision.FingerprintStatus

internal class FingerSelectionClickLambda(
    private val fingerprintDetectionHandler: FingerprintDetectionHandler,
    private val errorStatus: MutableState<FingerprintStatus>,
    private val isDropDownExpanded: MutableState<Boolean>,
) : Function0<kotlin.Unit> {

    override fun invoke() {
        errorStatus.value = FingerprintStatus.ERROR_TOO_FEW_FINGERS
            // Any other position code leaves the handler's position and the message text
            // unchanged. Also, replace only alters the message where that exact phrase occurs.
            if (fingerprintDetectionHandler.positionCodeIndex == "all_right") {
                fingerprintDetectionHandler.setPositionCodeIndex("right_thumb", true)
                errorStatus.value.message = errorStatus.value.message.replace("four right hand fingers", "right thumb")
            } else if (fingerprintDetectionHandler.positionCodeIndex == "all_left") {
                fingerprintDetectionHandler.setPositionCodeIndex("left_thumb", true)
                errorStatus.value.message = errorStatus.value.message.replace("four left hand fingers", "left thumb")
            }
            // These resets sit outside both branches, so every click clears them whatever the
            // position code was.
            focusAllowed = true
            fingerprintDetectionHandler.uploadStarted = false
            fingerprintDetectionHandler.captureRequested = false
            isDropDownExpanded.value = false
    }
}
