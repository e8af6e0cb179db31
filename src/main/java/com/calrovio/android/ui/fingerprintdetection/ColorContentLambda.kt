/*
 * Binds a backdrop color and inner content so CardWithBackdrop can be supplied wherever a
 * parameterless composable is expected.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class ColorContentLambda(
  private val color: Color,
  private val content: @Composable () -> Unit
) : @Composable () -> Unit {
  @Composable
  override fun invoke() = CardWithBackdrop(color, content)
}
