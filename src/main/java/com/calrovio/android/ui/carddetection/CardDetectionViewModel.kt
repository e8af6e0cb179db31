package com.calrovio.android.ui.carddetection

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel

/**
 * Each field is Compose snapshot state, so writes recompose CardDetectionBody. The ViewModel keeps
 * them across configuration changes.
 */
class CardDetectionViewModel : ViewModel() {
    val cameraEnabled = mutableStateOf(false)
    val stepIndex = mutableStateOf(0)
    val showOverlay = mutableStateOf(false)
    val torchEnabled = mutableStateOf(false)
    val isScanning = mutableStateOf(false)
    val frameColor = mutableStateOf(Color.Red)
    val instructionText = mutableStateOf("Please place your ID Card inside the box")
    val progress = mutableStateOf(0)
    val showBackside = mutableStateOf(false)
    val isFinished = mutableStateOf(false)
    val hasError = mutableStateOf(false)

    /**
     * This is a plain read of progress.value for callers outside composition.
     */
    fun currentProgress() :Int {
        return progress.value
    }

    fun onTap(offset: Offset) {
    }
}
