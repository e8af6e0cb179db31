/*
 * Acts as the step between fetching the logo and creating a session. It captures the context,
 * token and location, then calls createSession with handlers that store the session id or forward
 * errors. ClientLogoListener calls it once the logo reply is handled.
 */
package com.calrovio.android.api

import android.content.Context
import android.location.Location
import com.calrovio.android.ErrorLogHandler
import com.calrovio.android.SessionCreatedHandler

class SessionStarter(
    private val context: Context,
    private val token: String,
    private val location: Location?,
    private val onSuccess: SessionCreatedHandler,
    private val onError: ErrorLogHandler
) : () -> Unit {
    override fun invoke() {
        CalrovioSdk.createSession(
            context,
            token,
            location,
            SessionIdHandler(onSuccess),
            SessionErrorForwarder(onError)
        )
    }
}
