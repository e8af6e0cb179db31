/*
 * Button with the verified label that calls the listener with true.
 */
package com.calrovio.android.ui.agent

import androidx.compose.material.Button
import androidx.compose.runtime.Composable

@Composable
fun ManualVerificationConfirmButton(callback: BooleanListener) {
    Button(
        onClick = { callback(true) },
        content = AgentComposables.verifiedLabel
    )
}
