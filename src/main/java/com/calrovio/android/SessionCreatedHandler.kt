package com.calrovio.android

/**
 * Runs once the session exists and its steps are parsed, and shows the flow.
 */
class SessionCreatedHandler(private val activity: CalroVioLaunchActivity) : () -> Unit {
    override fun invoke() {
        SetContentAction(activity).invoke()
    }
}
