package com.calrovio.android.ui.agent

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Each lambda is built once when the class loads and reused by every caller.
 */
object AgentComposables {
    val headerContent: @Composable RowScope.() -> Unit = { Text("Try again") }
    val bodyContent: @Composable () -> Unit = { Text("Agent Not Verified") }
    val footerContent: @Composable RowScope.() -> Unit = { Text("Verified") }
    val actionContent: @Composable RowScope.() -> Unit = { Text("Not verified") }
    val iconContent: @Composable () -> Unit = {
        Text("The document's authenticity could not be checked automatically. Has the agent verified the document?")
    }
}
