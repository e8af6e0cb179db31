/*
 * Holds the card-detection screen's state as Compose MutableState fields, so a write from frame
 * analysis or a button action makes CardDetectionBody recompose; each flag starts false and the
 * capture progress starts at zero.
 */
package com.calrovio.android.ui.carddetection

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel

class CardDetectionViewModel : ViewModel() {
    val flashEnabled = mutableStateOf(false)
    val captureProgress = mutableStateOf(0)
    val showOverlay = mutableStateOf(false)
    val scanDone = mutableStateOf(false)
    val nextStepStarted = mutableStateOf(false)
    val frameColor = mutableStateOf(Color.Red)
    val instructionText = mutableStateOf("Please place your ID Card inside the box")
    val roiOffset = mutableStateOf(0)
    /**
     * Like showOverlay and hasError, a true value here hides the camera preview on the screen.
     */
    val showBackside = mutableStateOf(false)
    val cardTurned = mutableStateOf(false)
    val hasError = mutableStateOf(false)

    /**
     * This is a plain read of roiOffset.value for callers outside composition.
     */
    fun currentRoiOffset() :Int {
        return roiOffset.value
    }

    fun onTap(offset: Offset) {
    }
}
