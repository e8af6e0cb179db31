/*
 * The lambda shows only DocumentCaptureLabel and has no parameters or state of its own.
 */
package com.calrovio.android.ui.carddetection.components

import androidx.compose.runtime.Composable

/**
 * Holds one shared preview lambda, assigned once in the static initializer when the class first
 * loads.
 */
object CardDetectionComposables {
    val cardDetectionPreview: @Composable () -> Unit = { DocumentCaptureLabel() }
}
