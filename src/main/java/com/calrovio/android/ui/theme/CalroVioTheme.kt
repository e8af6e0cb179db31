/*
 * Builds two Material colour palettes from fixed colours and CalroVioColors, then wraps content in
 * a MaterialTheme that also applies the app typography and shapes. Composables inside
 * CalroVioTheme read these values through MaterialTheme.
 */
package com.calrovio.android.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val darkColors = darkColors(
    primary = Color.Black,
    secondary = CalroVioColors.mint,
    background = Color(0xFF383636),
    surface = Color(0xFF383636),
    onPrimary = Color.White,
    onSecondary = Color.White,
    onBackground = Color.White,
    onSurface = Color.White
)

/**
 * Pairs the blue primary with white text and the mint secondary with black text; background and
 * surface are both white.
 */
val lightColors = lightColors(
    primary = CalroVioColors.primary,
    secondary = CalroVioColors.mint,
    background = Color.White,
    surface = Color.White,
    onPrimary = Color.White,
    onSecondary = Color.Black,
    onBackground = Color.Black,
    onSurface = Color.Black
)

@Composable
fun CalroVioTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // The light palette is used regardless of darkTheme

    MaterialTheme(
        colors = lightColors,
        typography = CalroVioTypography.typography,
        shapes = ThemeShapes.appShapes,
        content = content
    )
}
