/*
 * Shows the terms screen. It loads the short undertaking text and shows a spinner until the text
 * arrives, then renders it as Markdown above a button that submits acceptance and then navigates
 * onward. Two remembered state values drive this, and the fetch callback switches the screen from
 * loading to content.
 */
package com.calrovio.android.ui.undertaking

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.mukesh.MarkDown
import com.calrovio.android.UndertakingNavigation
import com.calrovio.android.api.UndertakingApi
import com.calrovio.android.ui.components.CardWithBackdrop
import com.calrovio.android.ui.components.Header
import com.calrovio.android.ui.components.ActionButton
import com.calrovio.android.ui.questionnaire.phonenumber.ClickInvoker
import com.calrovio.android.vision.ErrorLogger

@Composable
fun UndertakingBody(onNextClick: UndertakingNavigation) {
    // Remembered state survives recomposition, and writing it from the fetch callback triggers the
    // switch to the content branch.
    var isLoading by remember { mutableStateOf(true) }
    var shortText by remember { mutableStateOf("") }

    // The fetch is issued from composition itself whenever this body composes while isLoading is
    // still true.
    if (isLoading) {
        UndertakingApi.fetchUndertaking({ jsonObject ->
            shortText = jsonObject.getString("short_undertaking")
            isLoading = false
        }, ErrorLogger)

        ProgressDialog()
    } else {
        // SpaceBetween keeps the header block at the top and the button at the bottom.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                verticalArrangement = Arrangement.Top
            ) {
                Header("Terms And Conditions")
                // An empty response leaves out the card, so only the header and the button show.
                if (shortText != "") {
                    CardWithBackdrop {
                        // The Markdown view takes 80% of the height offered to it inside the card.
                        MarkDown(markDownContent = shortText, modifier = Modifier.fillMaxHeight(0.8f))
                    }
                }
            }

            ActionButton(
                modifier = Modifier.padding(bottom = 24.dp),
                enabled = true,
                onClick = {
                    // Navigation happens only after acceptance succeeds; failures go to
                    // ErrorLogger instead.
                    UndertakingApi.acceptUndertaking(ClickInvoker {
                        onNextClick()
                    }, ErrorLogger)
                }
            )
        }
    }
}

@Composable
fun ProgressDialog() {
    Box(modifier = Modifier
        .fillMaxSize(),
        contentAlignment = Alignment.Center) {
        // The spinner uses the current theme's onSurface colour.
        CircularProgressIndicator(color = MaterialTheme.colors.onSurface)
    }
}
