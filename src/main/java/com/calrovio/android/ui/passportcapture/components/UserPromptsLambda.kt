/*
 * Chooses between two prompt widgets. While showCard is true, it shows a black pill-shaped card
 * with the prompt text, drawn through UserPromptTextLambda. Otherwise it shows a Capture button
 * that runs onCaptureClick.
 */
package com.calrovio.android.ui.passportcapture.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.calrovio.android.ui.components.ActionButton

class UserPromptsLambda(
    val showCard: Boolean,
    val onCaptureClick: () -> Unit,
    val flags: Int,
    val text: String,
) {
    @Composable
    operator fun invoke() {
        if (showCard) {
            // RoundedCornerShape(50) is a percentage, so the corners take half the card's height
            // and its ends become semicircles.
            Card(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                shape = RoundedCornerShape(50),
                backgroundColor = Color.Black,
                content = { UserPromptTextLambda(text, flags)() },
            )
        } else {
            // The text card and the Capture button never appear together.
            ActionButton(
                Modifier.padding(bottom = 16.dp),
                "Capture",
                null,
                onClick = onCaptureClick,
            )
        }
    }
}
