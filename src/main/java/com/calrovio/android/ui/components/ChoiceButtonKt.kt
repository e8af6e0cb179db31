/*
 * Draws one pill-shaped option in a list of choices. It is a full-width outlined button filled
 * with the brand primary color, with a centered label that spans the row. The caller owns both the
 * selection state and the click handling. The button only shows `selected` through its border and
 * passes clicks on to `onClick`.
 */
package com.calrovio.android.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calrovio.android.ui.theme.CalroVioColors

/**
 * Nothing is remembered here. The caller must pass a new `selected` value to recompose, and that
 * adds or removes the amber border.
 */
@Composable
fun ChoiceButton(text: String, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    // A corner radius of 50 percent turns the short sides into half circles at any height. The
    // content lambda runs in the button's RowScope, which is what allows weight(1f) on the label.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(percent = 50),
        // Only the selected choice shows a border
        border = if (selected) BorderStroke(4.dp, CalroVioColors.amber) else null,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = CalroVioColors.primary,
        ),
        content = {
            Text(
                text = text,
                modifier = Modifier
                    .padding(4.dp)
                    .weight(1f),
                color = MaterialTheme.colors.onPrimary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1,
            )
        },
    )
}
