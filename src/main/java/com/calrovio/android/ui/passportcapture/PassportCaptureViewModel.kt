/*
 * Holds the capture screen's state as Compose mutable states, so any composable that reads a field
 * recomposes when it changes. The class has no methods, so other code reads and writes these
 * fields directly.
 */
package com.calrovio.android.ui.passportcapture

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel

class PassportCaptureViewModel : ViewModel() {
    val flashEnabled = mutableStateOf(false)
    val captureProgress = mutableStateOf(0)
    val isPassportDetected = mutableStateOf(false)
    val scanDone = mutableStateOf(false)
    val nextStepStarted = mutableStateOf(false)
    val promptColor = mutableStateOf(Color.Red)
    /**
     * Initial prompt: red text asking the user to place the card inside the box.
     */
    val promptText = mutableStateOf("Please place your ID Card inside the box")
    val roiOffset = mutableStateOf(0)
    val showBackside = mutableStateOf(false)
    val isCaptured = mutableStateOf(false)
    val captureStarted = mutableStateOf(false)
}
