/*
 * Holds a capture continuation and, when invoked as composable content, renders BottomButtonSec
 * with it as the callback.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.Composable
import com.calrovio.android.FingerprintCaptureContinuation

internal class ActionButtonLambda(private val callback: FingerprintCaptureContinuation) : @Composable () -> Unit {
  @Composable
  override fun invoke() = BottomButtonSec(callback)
}
