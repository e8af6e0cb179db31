/*
 * Composes the fingerprint result card. The captured frame from the shared CalroVio fingers data
 * is drawn first, followed by one scan list chosen from the two nullable bitmaps. Those bitmaps
 * are only tested for null, and their pixels are not drawn here.
 */
package com.calrovio.android.ui.fingerprintdetection

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import com.calrovio.android.CalroVio

internal class FingerprintResultContentLambda(
        private val lbe: Bitmap?,
        private val rbe: Bitmap?
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
        ) {
            // CalroVio.fingersData.bitmap must be set before this composes, or the !! throws.
            Image(bitmap = CalroVio.fingersData.fingersCaptureFrame!!.asImageBitmap(), contentDescription = "")
            // lbe takes priority: with both non-null only handScans shows, thumbScans needs lbe
            // null and rbe non-null, and with both null nothing follows the image.
            if (lbe != null) {
                handScans()
            } else if (rbe != null) {
                thumbScans()
            }
        }
    }
}
