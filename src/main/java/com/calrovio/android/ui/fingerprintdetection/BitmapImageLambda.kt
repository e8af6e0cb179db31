/*
 * Captures a modifier and a bitmap so Fingerprint can be passed as zero-argument content; invoking
 * it draws that bitmap with the stored modifier.
 */
package com.calrovio.android.ui.fingerprintdetection

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class BitmapImageLambda(
  private val modifier: Modifier,
  private val bitmap: Bitmap,
  private val bitmapFlags: Int
) : @Composable () -> Unit {
  @Composable
  override fun invoke() = Fingerprint(modifier, bitmap)
}
