/*
 * Fixed text pieces for the agent screens. The button labels take a RowScope receiver so they fit
 * a Material button's content slot, while the two messages are plain composables.
 */
package com.calrovio.android.ui.agent

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Each lambda is built once when the class loads and reused by every caller.
 */
object AgentComposables {
    val tryAgainLabel: @Composable RowScope.() -> Unit = { Text("Try again") }
    val notVerifiedText: @Composable () -> Unit = { Text("Agent Not Verified") }
    val verifiedLabel: @Composable RowScope.() -> Unit = { Text("Verified") }
    val notVerifiedLabel: @Composable RowScope.() -> Unit = { Text("Not verified") }
    val manualVerificationText: @Composable () -> Unit = {
        Text("The document's authenticity could not be checked automatically. Has the agent verified the document?")
    }
}
