/*
 * Builds the body of the fingerprint result screen from a padding argument. A top-aligned column
 * holds the status header and a backdrop card with the result content, and an action button sits
 * over it at the bottom-left. The two nullable bitmaps pass unchanged to
 * FingerprintResultContentLambda, which decides which scan list appears, and the back continuation
 * is wired only to the button.
 */
package com.calrovio.android.ui.fingerprintdetection

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calrovio.android.FingerprintCaptureContinuation
import com.calrovio.android.ui.components.ActionButton

internal class FingerprintResultBodyLambda(
        private val onBack: FingerprintCaptureContinuation,
        private val lbe: Bitmap?,
        private val rbe: Bitmap?
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(padding: PaddingValues) {
        // Box stacks its children, so anything declared after the Column overlays it instead of
        // following it vertically.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
                StatusHeader()
                // A fresh content wrapper is built and invoked on each composition of the card, so
                // it reads the current lbe and rbe held by this object.
                CardWithBackdrop(
                        backdropColor = MaterialTheme.colors.background,
                        content = { FingerprintResultContentLambda(lbe, rbe).invoke() },
                )
            }
            // Declared after the Column so it draws on top of it; align pins it to the box's
            // lower-left corner with a 24dp inset, and onBack is the click handler as is.
            ActionButton(
                    modifier = Modifier
                            .padding(24.dp)
                            .align(Alignment.BottomStart),
                    onClick = onBack,
            )
        }
    }
}
