/*
 * Builds the finger-selection screen, with a header and a card holding the finger column placed
 * above a confirm button. It also provides a reusable drop-down that shows the chosen finger name
 * and reports new choices through a callback. The body remembers one finger index and hands it to
 * both the column and the confirm action, so they share the same state across recompositions.
 */
package com.calrovio.android.ui.fingerprintdetection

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
import com.calrovio.android.FingerprintDetectionNavAction
import com.calrovio.android.ui.components.CardWithBackdrop
import com.calrovio.android.ui.components.Header
import com.calrovio.android.ui.components.ActionButton
import com.calrovio.android.vision.FingerprintDetectionHandler

@Composable
fun FingersSelectionBody(
    onNextClick: FingerprintDetectionNavAction,
    fingerprintDetectionHandler: FingerprintDetectionHandler,
) {

    // Starts at right_thumb and survives recomposition. It returns to that value only when the
    // body leaves composition and is composed again.
    val fingerIndex = remember { mutableStateOf<String?>("right_thumb") }

    // SpaceBetween keeps the header and card at the top and pushes the confirm button to the
    // bottom of the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
        ) {
            Header("Please Select the fingers to scan")
            CardWithBackdrop {

                // FingersSelectionColumn returns a composable function, which the trailing ()
                // invokes at once inside the card.
                FingersSelectionColumn(fingerprintDetectionHandler, fingerIndex)()
            }
        }
        ActionButton(
            Modifier.padding(bottom = 24.dp),
            onClick = ConfirmFingerprintAction(
                fingerprintDetectionHandler,
                onNextClick,
                fingerIndex
            )
        )
    }
}

@Composable
fun FingersSelection(
    fingerNames: List<String>,
    onFingerSelected: (finger: String) -> Unit,
) {

    // Taken from fingerNames[0] on first composition only. An empty list therefore throws
    // IndexOutOfBoundsException, and a later change to the list does not reset the shown name.
    val selectedFinger = remember { mutableStateOf(fingerNames[0]) }
    val isDropDownVisible = remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {

        // The outer 24dp padding sits outside the clickable area. The 8dp padding applied after
        // clickable enlarges the touch target around the text and arrow.
        Row(
            modifier = Modifier
                .padding(24.dp)
                .clickable(onClick = ToggleStateAction(isDropDownVisible))
                .padding(8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Text(
                selectedFinger.value,
                fontSize = 24.sp,
                modifier = Modifier.padding(end = 8.dp)
            )

            Icon(Icons.Filled.ArrowDropDown, "")
        }

        // Visibility follows isDropDownVisible. The items come from FingersMenuContent, which is
        // called with the menu's column scope as receiver and is given both state holders and the
        // selection callback.
        DropdownMenu(
            isDropDownVisible.value,
            onDismissRequest = ResetFlagAction(isDropDownVisible),
            content = {
                FingersMenuContent(
                    fingerNames,
                    isDropDownVisible,
                    selectedFinger,
                    onFingerSelected
                )(this)
            }
        )

    }
}
