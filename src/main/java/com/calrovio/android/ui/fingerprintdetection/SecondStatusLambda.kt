/*
 * Parameterless composable object that renders thumbScans each time it is invoked.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.Composable

internal class SecondStatusLambda : @Composable () -> Unit {
  @Composable
  override fun invoke() = thumbScans()
}
