/*
 * Action that hides content by writing false into the shared visibility state; repeated calls
 * leave it false.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.MutableState

internal class ResetFlagAction(private val visible: MutableState<Boolean>) : () -> Unit {
  override fun invoke(): Unit = run { visible.value = false }
}
