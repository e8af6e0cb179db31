/*
 * Composable singleton that shows the client logo set on CalrovioSdk, converting the stored bitmap
 * to a Compose ImageBitmap on each composition.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import com.calrovio.android.api.CalrovioSdk

object FingerprintBitmapImage : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        // Draws nothing when CalrovioSdk.clientLogo is null; otherwise shows the logo 48 dp high with
        // 8 dp padding.
        CalrovioSdk.clientLogo?.let { logo ->
            Image(
                bitmap = logo.asImageBitmap(),
                contentDescription = "",
                modifier = Modifier.padding(8.dp).height(48.dp)
            )
        }
    }
}
