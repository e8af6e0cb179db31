/*
 * Produces a fresh MutableState seeded with a fixed progress value on each invocation, so it can
 * serve as a state initializer.
 */
package com.calrovio.android.ui.passportcapture.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal class ProgressStateFactory(
  private val progress: Int
) : Function0<MutableState<Int>> {
  override fun invoke(): MutableState<Int> = mutableStateOf(progress)
}
