/*
 * Singleton content for an animated-visibility block; it ignores the scope argument and only
 * renders completionTick.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

internal object VisibilityContentLambda : @Composable (AnimatedVisibilityScope) -> Unit {
  @Composable
  override fun invoke(scope: AnimatedVisibilityScope) = completionTick()
}
