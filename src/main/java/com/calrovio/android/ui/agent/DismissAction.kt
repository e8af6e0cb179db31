/*
 * Adapts a Boolean callback into a no-argument action that always passes false.
 */
package com.calrovio.android.ui.agent

public class DismissAction(private val callback: (Boolean) -> Unit) : Function0<Unit> {
    public override fun invoke() {
        this.callback(false)
    }
}
