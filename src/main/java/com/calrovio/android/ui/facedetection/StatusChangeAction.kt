/*
 * Handles each detector result by publishing the status to shared state and latching
 * lightPromptShown once the better-light prompt is reported.
 */
package com.calrovio.android.ui.facedetection

import androidx.compose.runtime.MutableState
import com.calrovio.android.vision.FaceDetectionMessage

class StatusChangeAction(val statusState: MutableState<FaceDetectionMessage>, val lightPromptShown: MutableState<Boolean>) : (FaceDetectionMessage, String) -> Unit {
    override fun invoke(status: FaceDetectionMessage, debugText: String) {
        statusState.value = status

        // Once the better-light prompt has appeared, the flag stays set
        if (!lightPromptShown.value) {
            // This assigns true only for PROMPT_FOR_BETTER_LIGHT; any other status writes false
            // over a value that is already false.
            lightPromptShown.value = statusState.value == FaceDetectionMessage.PROMPT_FOR_BETTER_LIGHT
        }
    }
}
