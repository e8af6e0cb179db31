/*
 * Draws a read-only, centred text field that shows the current selection, with an exposed dropdown
 * menu of the given items beneath it. The caller owns both the selection and the open/closed flag
 * as MutableState objects. This composable reads them during composition, so any change to either
 * redraws it. Picking an item stores it as the selection and closes the menu, while dismissing the
 * menu only closes it. The scope argument must come from an enclosing ExposedDropdownMenuBox,
 * because the menu is built through it.
 */
package com.calrovio.android.ui.help

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBoxScope
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calrovio.android.R
import com.calrovio.android.ui.theme.CalroVioColors

@OptIn(ExperimentalMaterialApi::class)
class DescriptionDropDownBox(
    private val selectedText: MutableState<String>,
    private val expandedState: MutableState<Boolean>,
    private val items: List<String>,
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {
    @Composable
    override fun invoke(exposedDropdownMenuBoxScope: ExposedDropdownMenuBoxScope) {

        // Clicks anywhere across the full-width field go to ExpandClickAction, and since the field
        // is read-only, typing cannot change its value.
        val modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = ExpandClickAction)

        val shape = RoundedCornerShape(16.dp)
        // Reading .value here means that writing a new selection redraws the field with the new
        // text.
        val selected = selectedText.value

        val style = MaterialTheme.typography.h6.copy(textAlign = TextAlign.Center)
        val primary = CalroVioColors.primary
        // Transparent indicator colours hide the underline whether the field is focused or not, so
        // only the rounded fill in the primary colour shows.
        val colors = ExposedDropdownMenuDefaults.textFieldColors(
            textColor = MaterialTheme.colors.onPrimary,
            backgroundColor = primary,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            trailingIconColor = MaterialTheme.colors.onPrimary
        )

        TextField(
            value = selected,
            onValueChange = TextFieldValueHolder,
            modifier = modifier,
            textStyle = style,
            trailingIcon = {
                // Expand arrow turns upside down while the menu is open
                val rotationState = animateFloatAsState(if (expandedState.value) 180f else 0f)
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painterResource(R.drawable.ic_expand),
                        "Trailing icon for exposed dropdown menu",
                        Modifier.rotate(rotationState.value).size(32.dp),
                        tint = MaterialTheme.colors.onPrimary
                    )
                    // The 16dp spacer after the 32dp icon keeps the arrow clear of the field's
                    // right edge.
                    Spacer(modifier = Modifier.width(16.dp))
                }
            },
            readOnly = true,
            shape = shape,
            colors = colors
        )


        val dropDownShape = RoundedCornerShape(16.dp)
        // Overriding the medium shape only inside this block rounds the menu popup's corners to
        // match the field, and the theme stays unchanged elsewhere.
        MaterialTheme(
            shapes = MaterialTheme.shapes.copy(medium = dropDownShape)
        ) {
            // Whether the menu shows follows expandedState, and an outside tap or back press calls
            // onDismissRequest, which closes the menu but keeps the old selection.
            exposedDropdownMenuBoxScope.ExposedDropdownMenu(
                expanded = expandedState.value,
                onDismissRequest = { expandedState.value = false }
            ) {
                // Rows follow list order, one per entry. An empty list opens a menu with no rows,
                // and duplicate strings give separate rows that store the same value.
                items.forEach { item ->
                    DropdownMenuItem(
                        onClick = {
                            selectedText.value = item
                            expandedState.value = false
                        },
                        modifier = Modifier.clip(dropDownShape),
                    ) {
                        // Filling the row and centring the text lines each label up with the
                        // field's centred value above.
                        Text(
                            item,
                            modifier = Modifier.fillMaxSize(),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.h6
                        )
                    }
                }
            }
        }
    }
}
