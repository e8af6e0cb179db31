/*
 * Wraps showFlow, so the agent fetch and the direct path share one success action.
 */
package com.calrovio.android

/**
 * Shows the flow's screens once what they need is loaded.
 */
class SetContentAction(private val activity: CalroVioLaunchActivity) : () -> Unit {
    override fun invoke() {
        activity.showFlow()
    }
}
