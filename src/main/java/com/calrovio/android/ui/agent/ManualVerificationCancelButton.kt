/*
 * Button with the not-verified label that calls the listener with false.
 */
package com.calrovio.android.ui.agent

import androidx.compose.material.Button
import androidx.compose.runtime.Composable

@Composable
fun ManualVerificationCancelButton(callback: BooleanListener) {
    Button(
        onClick = { callback(false) },
        content = AgentComposables.notVerifiedLabel
    )
}
