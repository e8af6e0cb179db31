/*
 * Lays out the report body with a status header and a card holding the details/verification toggle
 * at the top, and a Finish button at the bottom. The header reads model.status on each
 * composition. The Finish click goes through ReportSubmitAction, which shares the model's
 * finishPressed flag.
 */
package com.calrovio.android.ui.report

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calrovio.android.EndFlowAction
import com.calrovio.android.ui.components.ActionButton

internal class ReportBodyContent(
    private val model: ReportViewModel,
    private val onFinish: EndFlowAction,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(padding: PaddingValues) {
        // SpaceBetween inside a full-size column pushes the top group up and the Finish button to
        // the bottom edge.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
            ) {
                StatusHeader(model.status.value)
                // ReportButtonsContent(model) only builds the function object, and the trailing ()
                // calls it inside the lambda given to CardWithBackdrop.
                CardWithBackdrop(MaterialTheme.colors.background) { ReportButtonsContent(model)() }
            }

            ActionButton(
                modifier = Modifier.padding(
                    bottom = 24.dp,
                ),
                label = "Finish",
                onClick = ReportSubmitAction(model, onFinish),
            )
        }
    }
}
