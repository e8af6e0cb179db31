/*
 * Adapts an ErrorLogHandler to a (String) -> Unit for createSession failures by passing each
 * message on unchanged.
 */
package com.calrovio.android.api

import com.calrovio.android.ErrorLogHandler

class SessionErrorForwarder(
    private val onError: ErrorLogHandler
) : (String) -> Unit {
    override fun invoke(error: String) {
        onError.invoke(error)
    }
}
