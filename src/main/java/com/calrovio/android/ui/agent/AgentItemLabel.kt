/*
 * Draws one line per agent at 24sp, showing the name exactly as given.
 */
package com.calrovio.android.ui.agent

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/** An agent's name in the agent menu. */
@Composable
fun AgentItemLabel(name: String) {
    Text(text = name, fontSize = 24.sp)
}
