package com.calrovio.android.ui.facedetection

import androidx.compose.runtime.Composable

/**
 * Renders [TryAgainDialog] with the captured callback.
 *
 * @param onTryAgain Callback passed to [TryAgainDialog].
 */
class TryAgainDialogLambda(private val onTryAgain: () -> Unit) {

    /**
     * Holds onTryAgain so TryAgainDialog can be shown without arguments.
     */
    @Composable operator fun invoke() {
        TryAgainDialog(onTryAgain)
    }

}
