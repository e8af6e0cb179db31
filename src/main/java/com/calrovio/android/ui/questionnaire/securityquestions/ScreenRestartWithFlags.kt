/*
 * Composable lambda object whose only content is ProgressDialog, shown each time it is invoked.
 */
package com.calrovio.android.ui.questionnaire.securityquestions

import androidx.compose.runtime.Composable

internal class ScreenRestartWithFlags : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        ProgressDialog()
    }
}
