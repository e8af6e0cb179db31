/*
 * Ignores the error text and builds a new UserDataCheckAction around the action on every call.
 */
package com.calrovio.android.vision

/**
 * The OCR's error path: like its success path (UserDataCheckAction), it matches the ID to the
 * selfie first when that is required and both are captured, then runs the action.
 */
class CardDataGate(private val action: () -> Unit) : (String) -> Unit {
    override fun invoke(error: String) {
        UserDataCheckAction(action).invoke()
    }
}
