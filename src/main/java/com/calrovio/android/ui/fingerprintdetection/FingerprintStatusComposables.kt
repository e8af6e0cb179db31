/*
 * Keeps two composable lambdas, built once when the object loads: the icon draws
 * FingerprintResultPreview and the label draws FingerprintBitmapImage.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.Composable

object FingerprintStatusComposables {
    val fingerprintIcon: @Composable () -> Unit = { FingerprintResultPreview() }
    val fingerprintLabel: @Composable () -> Unit = { FingerprintBitmapImage() }
}
