/*
 * Renders a vertically centered column of full-width choice buttons, one for each option. The
 * selected text is held in saveable state. Each tap stores the tapped option as the selection and
 * then reports it through onAnswerSelected.
 */
package com.calrovio.android.ui.questionnaire

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calrovio.android.ui.components.ChoiceButton

@Composable
fun Questionnaire(
    modifier: Modifier,
    placeholder: String,
    options: List<String>,
    onAnswerSelected: (String) -> Unit,
) {
    // The selection is matched by string equality, so if two options have the same text, both
    // appear selected.
    val selectedOption = rememberSaveable { mutableStateOf("") }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The state is written before the callback runs, so the callback receives the option just
        // chosen and the highlight moves on the next recomposition.
        options.forEach { option ->
            ChoiceButton(
                text = option,
                selected = selectedOption.value == option,
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 4.dp)
                    .fillMaxWidth(),
                onClick = {
                    selectedOption.value = option
                    onAnswerSelected(selectedOption.value)
                },
            )
        }
    }
}
