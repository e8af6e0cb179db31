/*
 * Runs ID-to-selfie matching before the action only if the SDK requires it and both liveness and
 * card detection are done. Otherwise it runs the action directly.
 */
package com.calrovio.android.vision

import com.calrovio.android.CalroVio
import com.calrovio.android.api.DocumentApi
import com.calrovio.android.api.CalrovioSdk

class UserDataCheckAction(private val action: () -> Unit) : () -> Unit {

    override fun invoke() {
        if (CalrovioSdk.idToSelfieMatchingRequired &&CalroVio.userData.selfieMatching.faceLivenessDone && CalroVio.userData.selfieMatching.cardDetectionDone) {
            DocumentApi.matchIdToSelfie(ForwardingCallback(action), ApiFailureLogger)
        } else {
            action()
        }
    }
}
