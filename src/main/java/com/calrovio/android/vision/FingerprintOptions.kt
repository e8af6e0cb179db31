/*
 * Serializable fingerprint scan settings: fingers to scan, minimum NIST value, and whether results
 * are displayed.
 */
package com.calrovio.android.vision

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class FingerprintOptions(
    val fingersToScan: FingersToScan = FingersToScan.RIGHT_4_FINGERS,
    val minimumNIST: Int = 40,
    val displayFingerprintResults: Boolean = true,
): Serializable
