/*
 * Builds the agent-picking screen and a reusable dropdown picker. AgentSelectionBody keeps the
 * chosen agent name in one remembered state and hands that same state object both to the card
 * content and to the FetchAgentsAction behind the action button. AgentSelection shows a list of
 * names as a dropdown: tapping the row opens or closes the menu, and picking an item stores it,
 * closes the menu and then reports it.
 */
package com.calrovio.android.ui.agent

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrovio.android.NavigateToAgentFaceDetection
import com.calrovio.android.api.AgentApi
import com.calrovio.android.ui.components.CardWithBackdrop
import com.calrovio.android.ui.components.Header
import com.calrovio.android.ui.components.ActionButton

@Composable
public fun AgentSelectionBody(
    onNextClick: NavigateToAgentFaceDetection,
) {

    // The list from getAgentNames() must not be empty, or index 0 throws. Without keys, remember keeps
    // the chosen agent across recompositions.
    val agentName = remember { mutableStateOf(AgentApi.getAgentNames()[0]) }
    
    // SpaceBetween keeps the header and card group at the top and pushes the button to the bottom
    // of the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colors.background),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column {
            Header(text = "Please Select your agent")
            CardWithBackdrop {
                // The trailing () calls whatever AgentSelectionBodyContent returns, from inside
                // this composable scope.
                AgentSelectionBodyContent(agentHolder = agentName)()
            }
        }
        // The keys are references, and agentName stays the same MutableState across
        // recompositions, so a new selection does not rebuild the action. The action is given the
        // state itself, not a copy of the name.
        val composedFun: () -> Unit = remember(agentName, onNextClick) {
            FetchAgentsAction(
                onAgentsFetched = onNextClick,
                selectedAgent = agentName,
            )
        }
        ActionButton(
            modifier = Modifier.padding(bottom = 24.dp),
            onClick = composedFun
        )
    }
}

@Composable
fun AgentSelection(
    agentNames: ArrayList<String>,
    onAgentSelected: ((String) -> Unit)?,
) {
    // agentNames must not be empty. Because remember has no key, a new agentNames list does not
    // reset the selection to its first entry.
    val selectedItem = remember { mutableStateOf(agentNames[0]) }
    val isDropDownExpanded = remember {
        mutableStateOf(false)
    }
    // Toggling means a second tap on the row closes a menu that is already open.
    fun onDropDownExpandedChange() {
        isDropDownExpanded.value = !isDropDownExpanded.value
    }

    // A dismiss request only ever closes the menu, so it can never reopen it by accident.
    fun onDropDownDismissRequest() {
        isDropDownExpanded.value = false
    }
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // Padding before clickable leaves the outer 24dp outside the touch area. The 8dp that
        // follows sits inside the tappable region.
        Row(modifier = Modifier
            .padding(24.dp)
            .clickable(onClick = { onDropDownExpandedChange() })
            .padding(8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically) {

            Text(
                text = selectedItem.value,
                modifier = Modifier.padding(end = 8.dp),
                fontSize = 24.sp
            )

            Icon(Icons.Filled.ArrowDropDown, "")

            DropdownMenu(
                expanded = isDropDownExpanded.value,
                onDismissRequest = {
                    onDropDownDismissRequest()
                }
            ) {
                agentNames.forEach {
                    // The selection is stored and the menu closed before the callback runs. If
                    // onAgentSelected is null, only the local state changes.
                    DropdownMenuItem(onClick = {
                        selectedItem.value = it
                        isDropDownExpanded.value = false
                        onAgentSelected?.invoke(it)
                    }) {
                        Text(text = it, fontSize = 24.sp)
                    }
                }
            }
        }

    }
}
