/*
 * Turns a finger label picked from the menu into a detection position key, stores it in
 * selectedFingerKey and sets the handler's ready flag.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.MutableState
import com.calrovio.android.vision.FingerprintDetectionHandler

class FingerSelectionChangeHandler(
    val detectionHandler: FingerprintDetectionHandler,
    val selectedFingerKey: MutableState<String?>
) : (String) -> Unit {
    override fun invoke(fingers: String) {
        // Maps the label shown in the menu to the detection position key
        val positionKey = when (fingers) {
            "Right Thumb" -> "right_thumb"
            "Left Thumb" -> "left_thumb"
            "Left 4 Fingers" -> "left_4"
            "Right 4 Fingers" -> "right_4"
            "Left Hand" -> "all_left"
            "Right Hand" -> "all_right"
            "Left 4 and Right 4" -> "left_4"
            else -> "right_thumb"
        }
        selectedFingerKey.value = positionKey
        // Only the combined "Left 4 and Right 4" label sets ready true, even though its key is
        // left_4; every other label clears it, including unknown ones that fall back to
        // right_thumb.
        detectionHandler.ready = fingers == "Left 4 and Right 4"
    }
}
