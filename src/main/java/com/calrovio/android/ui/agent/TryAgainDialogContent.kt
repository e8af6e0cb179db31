/*
 * A composable lambda object that draws a Button showing AgentComposables.tryAgainLabel, which
 * runs onClick when pressed.
 */
package com.calrovio.android.ui.agent

import androidx.compose.material.Button
import androidx.compose.runtime.Composable

class TryAgainDialogContent(val onClick: () -> Unit, val main: Int) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        Button(onClick = onClick, content = AgentComposables.tryAgainLabel)
    }
}
