/*
 * Wraps a Material button with a 16dp rounded shape and the theme's primary background. The
 * caller's modifier and click callback pass straight through, and the label and icon are drawn by
 * HelpButtonContent.
 */
package com.calrovio.android.ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import com.calrovio.android.ui.theme.CalroVioColors

@Composable
fun HelpButton(text: String, modifier: Modifier, painter: Painter, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = CalroVioColors.primary
        )
    ) {
        // The painter parameter is passed on as the icon.
        HelpButtonContent(text = text, icon = painter)
    }
}
