/*
 * Parameterless composable object that renders handScans each time it is invoked.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.Composable

internal class FirstStatusLambda : @Composable () -> Unit {
  @Composable
  override fun invoke() = handScans()
}
