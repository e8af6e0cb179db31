/*
 * Places the caller's content on a material Surface inside a full-size Backdrop given the
 * requested colour, all wrapped in a CalroVioSurface.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
internal fun CardWithBackdrop(
    backdropColor: Color,
    content: @Composable () -> Unit
) {
    CalroVioSurface {
        Backdrop(
            modifier = Modifier.fillMaxSize(),
            backdropColor = backdropColor,
            content = {
                Surface {
                    content()
                }
            }
        )
    }
}
