/*
 * Exposes Material's default Typography as the theme's text styles.
 */
package com.calrovio.android.ui.theme

import androidx.compose.material.Typography

object CalroVioTypography {
    val typography = Typography()
}
