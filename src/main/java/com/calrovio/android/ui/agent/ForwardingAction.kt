/*
 * Wraps the navigation callback as a plain no-argument function that calls it unchanged.
 */
package com.calrovio.android.ui.agent

import com.calrovio.android.NavigateToAgentSelection

public class ForwardingAction(private val callback: NavigateToAgentSelection) : Function0<Unit> {
    public override fun invoke() {
        this.callback()
    }
}
