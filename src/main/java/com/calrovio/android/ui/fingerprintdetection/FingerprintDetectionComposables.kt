/*
 * Holds four composable lambdas for the fingerprint screen's idle, scanning, success and error
 * states. The idle lambda runs inside an AnimatedVisibilityScope and passes that scope on to
 * VisibilityContentLambda.
 */
package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object FingerprintDetectionComposables {
    val fingerprintIdle: @Composable AnimatedVisibilityScope.() -> Unit = { VisibilityContentLambda(this) }
    val fingerprintScanning: @Composable () -> Unit = { Text("Scanning your fingers") }
    val fingerprintSuccess: @Composable () -> Unit = { Text("Fingerprints captured") }
    val fingerprintError: @Composable () -> Unit = { Text("Fingerprint Scan Failed") }
}
