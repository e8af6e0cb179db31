/*
 * Lays out a screen with a fixed prompt at the bottom. It uses a transparent Scaffold whose bottom
 * bar is a black pill-shaped card showing the given text. The caller's content is placed in a
 * full-size column, padded at the bottom by the Scaffold's inner padding so that it stops above
 * the prompt card.
 */
package com.calrovio.android.ui.carddetection.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun UserPrompts(bottomBarPrompt: String, content: @Composable (() -> Unit)) {
    // The transparent background lets whatever is drawn behind this Scaffold show through. The
    // empty topBar means only the bottom padding matters.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {},
        bottomBar = {
            Card(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                shape = RoundedCornerShape(50),
                backgroundColor = Color.Black
            ) {
                // RoundedCornerShape(50) is a percentage, so the card's ends are fully rounded
                // into a pill shape.
                Text(
                    text = bottomBarPrompt,
                    modifier = Modifier.padding(16.dp),
                    color = Color.White,
                    style = MaterialTheme.typography.h6,
                    textAlign = TextAlign.Center
                )
            }
        },
        backgroundColor = Color.Transparent
    ) { values ->
        Column(
            modifier = Modifier.fillMaxSize().padding(bottom = values.calculateBottomPadding()),
            verticalArrangement = Arrangement.Top
        ) {
            // Content is stacked from the top. Only the bottom inset is applied, because there is
            // no top bar.
            content()
        }
    }
}
