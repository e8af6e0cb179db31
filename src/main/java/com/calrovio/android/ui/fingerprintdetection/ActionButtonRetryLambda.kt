/*
 * Stores a capture continuation and renders BottomButtonSec with it whenever this object is
 * invoked as composable content.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.Composable
import com.calrovio.android.FingerprintCaptureContinuation

internal class ActionButtonRetryLambda(
  private val callback: FingerprintCaptureContinuation
) : @Composable () -> Unit {
  @Composable
  override fun invoke() = BottomButtonSec(callback)
}
