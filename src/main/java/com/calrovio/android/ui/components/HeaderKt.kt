/*
 * Renders a screen title as a full-width bar in the brand primary color. The text is bold, white
 * and centered, in the theme's h5 style. A single Column holds one Text.
 */
package com.calrovio.android.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calrovio.android.ui.theme.CalroVioColors

@Composable
fun Header(text: String) {
    // The background goes on the full-width Column, so the colored band spans the screen edge to
    // edge rather than only the text's width.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(CalroVioColors.primary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 16 dp padding sits inside the colored Column, so the margin around the title is also
        // painted primary. The text color is fixed white and does not come from the theme's
        // onPrimary.
        Text(
            text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            color = Color.White,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h5,
        )
    }
}
