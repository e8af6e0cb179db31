/*
 * Draws a primary-colored header band ending in a downward curve and floats a rounded, elevated
 * card with the caller's content over it; the Canvas and the card's Column are stacked in one Box,
 * so the card overlaps the band.
 */
package com.calrovio.android.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.dp
import com.calrovio.android.ui.theme.CalroVioColors

/**
 * A custom card component with a backdrop that allows placing content inside it.
 * @param content The content to place inside the card.
 */
@Composable
fun CardWithBackdrop(content: @Composable () -> Unit) {
    val backgroundColor = MaterialTheme.colors.background
    Box(contentAlignment = Alignment.TopStart, ) {

        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(128.dp)
                .background(CalroVioColors.primary),
        ) {

            // The curve starts and ends on this midline, where the lower rectangle begins.
            val spaceBetweenBackWithGradient = size.height / 2.0f

            // Draw the background
            drawRect(
                color = backgroundColor, // Background color
                topLeft = Offset(0f, size.height / 2f),
                size = Size(size.width, size.height / 2f)
            )


            val path = Path().apply {
                moveTo(x = 0f, y = spaceBetweenBackWithGradient)
                // The second control point lies at twice the height, below the canvas, so the
                // curve sags; for a 128 px canvas its middle (t = 0.5) reaches y = 8 + 24 + 96 + 8
                // = 136.
                cubicTo(
                    x1 = 0f, y1 = spaceBetweenBackWithGradient,
                    x2 = size.width / 2.0f, y2 = size.height * 2.0f,
                    x3 = size.width, y3 = size.height / 2.0f
                )

            }



            // Filling closes the curve back along the midline, painting primary over the
            // background half.
            drawPath(
                path, CalroVioColors.primary
            )


        }
        Column(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
        ) {

            // With the Column's 8 dp, the card sits 24 dp from each side and 16 dp from the top.
            Card(
                modifier = Modifier.padding(16.dp),
                shape = RoundedCornerShape(24.dp),
                elevation = 16.dp
            ) {
                content()
            }

        }
    }
}
