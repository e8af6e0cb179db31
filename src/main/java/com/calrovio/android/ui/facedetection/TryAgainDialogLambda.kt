package com.calrovio.android.ui.facedetection

import androidx.compose.runtime.Composable

/**
 * Renders [tryAgainDialog] with the captured callback.
 *
 * @param onTryAgain Callback passed to [tryAgainDialog].
 */
class TryAgainDialogLambda(private val onTryAgain: () -> Unit) {

    /**
     * Holds onTryAgain so tryAgainDialog can be shown without arguments.
     */
    @Composable operator fun invoke() {
        tryAgainDialog(onTryAgain)
    }

}
