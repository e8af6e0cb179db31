package com.calrovio.android.ui.agent


/**
 * Stateless, so one shared instance serves every caller.
 */
object IgnoreErrorCallback : (String) -> Unit {
    // Errors from choosing an agent are ignored.
    override operator fun invoke(error: String) {
    }
}
