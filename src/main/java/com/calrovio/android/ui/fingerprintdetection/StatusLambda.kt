/*
 * Parameterless composable object that renders StatusHeader each time it is invoked.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.Composable

internal class StatusLambda : @Composable () -> Unit {
  @Composable
  override fun invoke() = StatusHeader()
}
