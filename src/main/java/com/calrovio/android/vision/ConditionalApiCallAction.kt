/*
 * Runs the given action directly, unless CalrovioSdk requires ID-to-selfie matching; then the
 * action is wrapped in ActionAdapter and passed to matchIdToSelfie with ApiErrorLogger.
 */
package com.calrovio.android.vision

import com.calrovio.android.api.DocumentApi
import com.calrovio.android.api.CalrovioSdk

class ConditionalApiCallAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        if (CalrovioSdk.idToSelfieMatchingRequired) {
            DocumentApi.matchIdToSelfie(ActionAdapter(action), ApiErrorLogger)
        } else {
            action()
        }
    }
}
