/*
 * Holds the single Shapes instance the app's Material theme uses for component outlines.
 */
package com.calrovio.android.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

object ThemeShapes {
    /**
     * The arguments are small, medium and large: 4 dp rounded corners for the first two, square 0
     * dp corners for large.
     */
    val appShapes = Shapes(RoundedCornerShape(4.dp), RoundedCornerShape(4.dp), RoundedCornerShape(0.dp))
}
