/*
 * Stores a newly created session id in CalrovioSdk before calling onSuccess, so later requests can
 * use it.
 */
package com.calrovio.android.api

import com.calrovio.android.SessionCreatedHandler

class SessionIdHandler(
    private val onSuccess: SessionCreatedHandler
) : (String) -> Unit {
    override fun invoke(id: String) {
        CalrovioSdk.sessionId = id
        onSuccess.invoke()
    }
}
