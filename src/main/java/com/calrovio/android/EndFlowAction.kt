/*
 * A no-argument action that calls endFlow on the given launch activity each time it runs.
 */
package com.calrovio.android

class EndFlowAction(private val activity: CalroVioLaunchActivity) : () -> Unit by {
    activity.endFlow()
}
