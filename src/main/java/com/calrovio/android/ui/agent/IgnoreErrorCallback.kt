package com.calrovio.android.ui.agent

import kotlin.jvm.internal.Lambda

/**
 * Stateless, so one shared instance serves every caller.
 */
object IgnoreErrorCallback : Lambda<Unit>(1), Function1<String, Unit> {
    // Errors from choosing an agent are ignored.
    override operator fun invoke(error: String) {
    }
}
