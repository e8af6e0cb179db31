/*
 * Error handler that ignores the error text and then either runs the action or passes it, wrapped
 * in ForwardingAction, to matchIdToSelfie with ApiFailureLogger.
 */
package com.calrovio.android.vision

import com.calrovio.android.api.DocumentApi
import com.calrovio.android.api.CalrovioSdk

class ConditionalApiErrorHandler(private val action: () -> Unit) : (String) -> Unit {
    override fun invoke(error: String) {
        if (CalrovioSdk.idToSelfieMatchingRequired) {
            DocumentApi.matchIdToSelfie(ForwardingAction(action), ApiFailureLogger)
        } else {
            action()
        }
    }
}
