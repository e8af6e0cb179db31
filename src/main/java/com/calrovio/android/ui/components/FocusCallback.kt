/*
 * Handles the result of one focus request from focusAt on focusExecutor, reporting success to the
 * caller and reopening focusAllowed after a failure; after a successful focus the gate stays
 * closed.
 */
package com.calrovio.android.ui.components

import androidx.camera.core.Camera
import androidx.camera.core.FocusMeteringResult
import com.google.common.util.concurrent.FutureCallback

class FocusCallback(private val callback: (Boolean) -> Unit, val camera: Camera): FutureCallback<FocusMeteringResult> {

   fun handleFocusResult(result: FocusMeteringResult) {
        logger("__________focus future result: ${result.isFocusSuccessful}")
        callback(result.isFocusSuccessful)
       focusAllowed = !result.isFocusSuccessful
    }

    override fun onSuccess(result: FocusMeteringResult) {

        // The result parameter is non-null, so this forwards it unchanged.
        handleFocusResult(result!!)
    }

    override fun onFailure(t: Throwable) {
        logger("__________focus future failed: ${t.message}")
        camera.cameraControl.cancelFocusAndMetering()
        callback(false)
        focusAllowed = true
    }

}
