/*
 * A composable lambda object that lays out an "Agents" heading above an AgentSelection list in a
 * top-aligned column. The chosen name goes into the caller's agentHolder, so whoever reads that
 * state sees the selection.
 */
package com.calrovio.android.ui.agent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calrovio.android.api.AgentApi

class AgentSelectionBodyContent(val agentHolder: MutableState<String>) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        Column(verticalArrangement = Arrangement.Top) {
            // The heading fills the column's width and has 16dp padding on every side, so
            // TextAlign.Center centres it across the whole column rather than within the width of
            // the text.
            Text(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                text = "Agents",
                color = MaterialTheme.colors.onSurface,
                style = MaterialTheme.typography.h6,
                textAlign = TextAlign.Center
            )
            // Agent names are read again each time this body runs. The chosen name is written into
            // agentHolder.
            AgentSelection(
                agentNames = AgentApi.getAgentNames(),
                onAgentSelected = SetAgentNameAction(agentState = agentHolder)
            )
        }
    }
}
