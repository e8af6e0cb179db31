/*
 * Builds the help screen as one scrolling, centred column with a title, a read-only dropdown for
 * picking one of three usage descriptions, two help buttons and an action button that calls
 * onNextClick. The dropdown keeps its open flag and current choice in its own remembered state,
 * and HelpBody neither reads nor receives that choice.
 */
package com.calrovio.android.ui.help

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calrovio.android.HomeNavigationAction
import com.calrovio.android.R
import com.calrovio.android.ui.components.HelpButton
import com.calrovio.android.ui.components.ActionButton

@Composable
fun HelpBody(onNextClick: HomeNavigationAction) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The title is padded 32dp on every side and centred with textAlign, which matters when
        // the string wraps onto several lines.
        Text(
            text = stringResource(id = R.string.title_help_screen),
            modifier = Modifier
                .padding(
                    32.dp
                ),
            color = MaterialTheme.colors.primary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h5
        )

        // fillMaxWidth comes before padding, so the box is padded inside the full width: on a
        // 360dp wide screen it is 360 - 2 × 24 = 312dp wide.
        DescriptionDropDown(
            Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 24.dp,
                    vertical = 4.dp
                )
        )
        Spacer(Modifier.weight(3f))
        // Both help buttons use the same icon and padding and differ only in their label and click
        // action.
        HelpButton(
            "Why is it safe to open account",
            Modifier
                .padding(
                    horizontal = 32.dp,
                    vertical = 4.dp
                ),
            painterResource(id = R.drawable.ic_help),
            OpenAccountClickAction
        )
        HelpButton(
            "Open account in < 2 mins",
            Modifier
                .padding(
                    horizontal = 32.dp,
                    vertical = 4.dp
                ),
            painterResource(id = R.drawable.ic_help),
            OpenAccountInfoClickAction
        )
        Spacer(Modifier.weight(2f))
        // No text is passed here, so ActionButton's own default label is shown.
        ActionButton(
            modifier = Modifier.padding(bottom = 40.dp),
            onClick = onNextClick
        )
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DescriptionDropDown(modifier: Modifier) {
    // The list is rebuilt on each composition, but its contents are fixed, so options[0] is always
    // the shopkeeper entry.
    val options = listOf("I am a shopkeeper", "I am a housewife", "I am a freelancer")
    // remember keeps these values across recompositions but not across a configuration change such
    // as rotation. After one, the menu is closed again and the first option is selected again.
    val expanded = remember { mutableStateOf(false) }
    val selected = remember { mutableStateOf(options[0]) }
    // Tapping the box flips expanded itself and ignores the value that onExpandedChange passes in.
    ExposedDropdownMenuBox(
        expanded = expanded.value,
        onExpandedChange = {
            expanded.value = !expanded.value
        },
        modifier
    ) {
        // The field is read-only and its onValueChange does nothing, so its text changes only when
        // a menu item sets selected. The trailing arrow follows expanded.
        TextField(
            readOnly = true,
            value = selected.value,
            onValueChange = { },
            label = { Text("How will you use Velora?") },
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(
                    expanded = expanded.value
                )
            }
        )
        // Tapping outside the menu closes it and keeps the current selection.
        ExposedDropdownMenu(
            expanded = expanded.value,
            onDismissRequest = {
                expanded.value = false
            }
        ) {
            // Each item writes its own text into selected and closes the menu, so picking the
            // option that is already selected just closes the menu.
            options.forEach { selectionOption ->
                DropdownMenuItem(onClick = {
                    selected.value = selectionOption
                    expanded.value = false
                }) {
                    Text(text = selectionOption)
                }
            }
        }
    }
}
