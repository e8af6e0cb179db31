/*
 * Holds the app's fixed colour constants in one object; the theme palettes read their primary and
 * secondary entries from it.
 */
package com.calrovio.android.ui.theme

import androidx.compose.ui.graphics.Color

object CalroVioColors {
    val primary = Color(0xFF3366FF)
    val secondary = Color(0xFF3366FF)
    val green = Color.Green
    val red = Color.Red
    val yellow = Color.Yellow
    val overlay = Color.Black.copy(alpha = 0.64f)
    val darkAmber = Color(0xFFCF8525)
    val darkBlue = Color(0xFF2F5FB1)
    val amber = Color(0xFFE1AD20)
    val mint = Color(0xFF15FFA1)
    val coral = Color(0xFFF94E4E)
    val gray = Color(0xFF808080)
    val darkGray = Color(0xFF707070)
    val darkRed = Color(0xFF8B1A1A)
    val teal = Color(0xFF008080)
    /**
     * Aliases primary, so changing primary also changes background.
     */
    val background = primary
}
