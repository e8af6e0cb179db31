/*
 * Supplies the top bar's logo slot as a composable lambda. Each time it runs, it reads the
 * SDK-wide client logo and draws it at a fixed 48 dp height.
 */
package com.calrovio.android.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import com.calrovio.android.api.CalrovioSdk

// Client logo shown in the top bar, only when one is set
internal val topBarLogo: @Composable () -> Unit = {
    if (CalrovioSdk.clientLogo != null) {
        // The !! depends on the null check just above. The bitmap is converted to an ImageBitmap
        // every time the lambda runs.
        Image(
            bitmap = CalrovioSdk.clientLogo!!.asImageBitmap(),
            contentDescription = "",
            modifier = Modifier
                .padding(8.dp)
                .height(48.dp),
        )
    }
}
