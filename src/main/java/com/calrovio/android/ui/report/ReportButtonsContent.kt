/*
 * Renders a two-button segmented control with either the details panel or the verification panel
 * below it, and the model's detailsShown value decides which. Each button tells the model to
 * switch with showDetails or showVerification. Both the segment colours and the chosen panel are
 * worked out from detailsShown as it is read during composition, so the toggle holds no state of
 * its own.
 */
package com.calrovio.android.ui.report

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.calrovio.android.ui.report.ReportComposables.detailsLabel
import com.calrovio.android.ui.report.ReportComposables.verificationLabel
import com.calrovio.android.ui.theme.CalroVioColors

/**
 * Composable function object: a two-segment toggle over a panel chosen by model.detailsShown.
 */
internal class ReportButtonsContent(val model: ReportViewModel) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(all = 16.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Read once here so both buttons in this pass take their colours from the same
                // value.
                val detailsShown = model.detailsShown.value
                // Left segment: only its start-side corners are rounded at 50%, so together with
                // the right segment it forms one pill. Each half takes weight(1f), so the two are
                // equal width. When detailsShown is true this button is light grey with black
                // text, and when it is false it is primary with white text.
                OutlinedButton(
                    onClick = {
                        model.showDetails()
                    },
                    elevation = ButtonDefaults.elevation(
                        defaultElevation = 0.dp,
                        pressedElevation = 0.dp,
                    ),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = if (detailsShown) Color.LightGray else CalroVioColors.primary,
                        contentColor = if (detailsShown) Color.Black else Color.White,

                    ),
                    shape = RoundedCornerShape(
                        topStartPercent = 50,
                        topEndPercent = 0,
                        bottomEndPercent = 0,
                        bottomStartPercent = 50,
                    ),
                    modifier = Modifier.weight(1f),
                    content = detailsLabel,
                )
                // Mirrors the left segment, with the end side rounded and the colour test negated.
                // Exactly one of the two segments is light grey at any time: for example, if
                // detailsShown is false, this one is grey and the left one is primary.
                OutlinedButton(
                    onClick = {
                        model.showVerification()
                    },
                    elevation = ButtonDefaults.elevation(
                        defaultElevation = 0.dp,
                        pressedElevation = 0.dp,
                    ),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = if (detailsShown.not()) Color.LightGray else CalroVioColors.primary,
                        contentColor = if (detailsShown.not()) Color.Black else Color.White,

                        ),
                    shape = RoundedCornerShape(
                        topStartPercent = 0,
                        topEndPercent = 50,
                        bottomEndPercent = 50,
                        bottomStartPercent = 0,
                    ),
                    modifier = Modifier.weight(1f),
                    content = verificationLabel,

                    )
            }
            // Reads detailsShown again rather than using the local value. true shows Details over
            // the OCR results, and false shows Verification over the verification statuses.
            when (model.detailsShown.value) {
                true -> Details(model.ocrResults)
                false -> Verification(model.verificationStatuses)
            }
        }
    }
}
