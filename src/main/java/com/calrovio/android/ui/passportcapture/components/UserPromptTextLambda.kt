/*
 * Wraps one centred, white, headline-style text in a callable object. A caller builds it with a
 * string and then invokes it inside a composable, such as a card's content.
 */
package com.calrovio.android.ui.passportcapture.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

class UserPromptTextLambda(
    val text: String,
    val flags: Int,
) {
    @Composable
    operator fun invoke() {
        Text(
            text = text,
            modifier = Modifier.padding(16.dp),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h6,
        )
    }
}
