/*
 * The position error text reads FaceDetectionMessage.POSITION_ERROR's message, so changing that
 * message changes this text; the retry label takes a RowScope receiver so it fits a button's row.
 */
package com.calrovio.android.ui.facedetection

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.calrovio.android.vision.FaceDetectionMessage

/**
 * Two shared lambdas, each built once at class load.
 */
object FaceDetectionComposables {
    val tryAgainLabel: @Composable RowScope.() -> Unit = { Text("Try again") }
    val positionErrorText: @Composable () -> Unit = { Text(FaceDetectionMessage.POSITION_ERROR.message) }
}
