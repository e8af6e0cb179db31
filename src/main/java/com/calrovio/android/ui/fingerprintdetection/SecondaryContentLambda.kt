/*
 * Parameterless composable object that renders TopBar each time it is invoked.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.Composable

internal class SecondaryContentLambda : @Composable () -> Unit {
  @Composable
  override fun invoke() = TopBar()
}
