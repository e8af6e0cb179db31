/*
 * Draws a full-width, pill-shaped button with a bold centered label and an optional icon laid over
 * it. The label and icon default to resources, so callers usually pass only onClick.
 */
package com.calrovio.android.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calrovio.android.R
import com.calrovio.android.ui.theme.CalroVioColors
import com.calrovio.android.ui.utils.mirrorWhenRtl

/**
 * The default label and icon are resolved from resources during composition, and passing icon =
 * null shows only text. onClick is not the last parameter, so it cannot be a trailing lambda and
 * must be passed by name.
 */
@Composable
fun ActionButton(
    modifier : Modifier = Modifier,
    label: String = stringResource(id = R.string.next),
    icon: Painter? = painterResource(id = R.drawable.ic_arrow_forward),
    containerColor: Color = CalroVioColors.primary,
    enabled: Boolean = true,
    onClick: () -> Unit,
    mirrorIcon: Boolean = true
) {
    // The caller's modifier comes first, then fillMaxWidth and padding, so the button is inset
    // 16dp from each side of the full width. RoundedCornerShape(50) means 50 percent corners,
    // which gives fully round ends. When disabled, the background turns darkRed and the text keeps
    // onPrimary.
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        enabled = enabled,
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = containerColor,
            contentColor = MaterialTheme.colors.onPrimary,
            disabledBackgroundColor = CalroVioColors.darkRed,
            disabledContentColor = MaterialTheme.colors.onPrimary,
        ),
    ) {
        // Box stacks its children, so the icon is drawn over the full-width label, not beside it.
        // With the default alignment, the icon sits at the top start.
        Box() {
            Text(
                text = label,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(4.dp),
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.h6,
            )
            // The icon is added only when a painter is given, and mirrorIcon is passed on as
            // supportRtl.
            icon?.let {
                Icon(painter = icon,
                    contentDescription = "",
                    modifier = Modifier
                        .padding(4.dp)
                        .mirrorWhenRtl(supportRtl = mirrorIcon)
                )
            }
        }
    }
}
