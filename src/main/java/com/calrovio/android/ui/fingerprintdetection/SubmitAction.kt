/*
 * Action that clears the shared error flag, copies its fixed text into the shared text state, then
 * passes that state's value to onSubmit.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.MutableState

internal class SubmitAction(
  private val text: String,
  private val onSubmit: (String) -> Unit,
  private val errorState: MutableState<Boolean>,
  private val textState: MutableState<String>
) : () -> Unit {
  override fun invoke() {
    errorState.value = false
    textState.value = text
    onSubmit(textState.value)
  }
}
