/*
 * Action that flips the shared expanded flag, so successive calls alternate it between true and
 * false.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.MutableState

internal class ToggleStateAction(private val expanded: MutableState<Boolean>) : () -> Unit {
  override fun invoke() {
    expanded.value = !expanded.value
  }
}
