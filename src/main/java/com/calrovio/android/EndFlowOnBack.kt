/*
 * Calls endFlow with no error, so the host receives a null ERROR.
 */
package com.calrovio.android

/**
 * Ends the whole flow through the activity each time it is invoked.
 */
class EndFlowOnBack(private val activity: CalroVioLaunchActivity) : () -> Unit {
    override fun invoke() {
        activity.endFlow()
    }
}
