/*
 * Click action that copies the current selection into VerificationApi.nameValue and then calls the
 * navigation callback. The value is stored first, so it is already set when navigation runs.
 */
package com.calrovio.android.ui.questionnaire.securityquestions

import androidx.compose.runtime.MutableState
import com.calrovio.android.MotherNameNavigation
import com.calrovio.android.api.VerificationApi

internal class MotherNameNextAction(
    val doneCallback: MotherNameNavigation,
    val selectionState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        VerificationApi.nameValue = selectionState.value
        doneCallback()
    }
}
