/*
 * Handles a Boolean response by setting the shared flag to true and then calling navigation. The
 * result is ignored, so true and false take the same path.
 */
package com.calrovio.android.ui.agent

import androidx.compose.runtime.MutableState
import com.calrovio.android.NavigateAfterAgentCheck

public class BooleanCallbackHandler(private val callback: NavigateAfterAgentCheck, private val state: MutableState<Boolean>) : Function1<Boolean, Unit> {
    public override fun invoke(result: Boolean) {
        this.state.value = true
        this.callback()
    }
}
