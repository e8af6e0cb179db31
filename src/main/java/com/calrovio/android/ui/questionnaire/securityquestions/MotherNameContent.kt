/*
 * Composable lambda object that shows the mother's-name Questionnaire, with options from
 * VerificationApi.names. Each chosen answer is written into the selectionState passed in by the
 * caller. The caller owns that state, so it can read the answer and decide what happens next.
 */
package com.calrovio.android.ui.questionnaire.securityquestions

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calrovio.android.api.VerificationApi
import com.calrovio.android.ui.questionnaire.Questionnaire

internal class MotherNameContent(
    val selectionState: MutableState<String>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The placeholder is empty, so nothing is shown before an option is picked.
        Questionnaire(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            placeholder = "",
            options = VerificationApi.names,
            onAnswerSelected = { selectionState.value = it }
        )
    }
}
