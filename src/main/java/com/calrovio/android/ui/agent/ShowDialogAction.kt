/*
 * A no-argument action that sets the shared Boolean state to true. Calling it again leaves the
 * state true.
 */
package com.calrovio.android.ui.agent

import androidx.compose.runtime.MutableState

public class ShowDialogAction(private val state: MutableState<Boolean>) : Function0<Unit> {
    public override fun invoke() {
        this.state.value = true
    }
}
