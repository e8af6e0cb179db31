/*
 * Composable lambda object that renders MotherNameBody and passes the stored navigation callback
 * as onNextClick. This lets the screen be passed around as a plain content lambda.
 */
package com.calrovio.android.ui.questionnaire.securityquestions

import androidx.compose.runtime.Composable
import com.calrovio.android.MotherNameNavigation

internal class MotherNameScreenRestart(
    private val doneCallback: MotherNameNavigation
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        MotherNameBody(
            onNextClick = doneCallback
        )
    }
}
