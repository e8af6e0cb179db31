/*
 * Builds the phone-number entry screen: a title band, then a card laid over a coloured strip, then
 * an action button at the bottom. PhoneNumberBody keeps the typed text and its validity in
 * saveable state and recomputes validity on every recomposition. One submit action is shared by
 * the card content and the button. CardWithBackdrop places any content in a rounded, raised card
 * over a 128dp canvas, whose drawing is handed to WaveBackdropDrawer.
 */
package com.calrovio.android.ui.questionnaire.phonenumber

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calrovio.android.PhoneVerificationNavigation
import com.calrovio.android.ui.components.ActionButton
import com.calrovio.android.ui.theme.CalroVioColors

@Composable
fun PhoneNumberBody(
    onNextClick: PhoneVerificationNavigation
) {
    // Saved with rememberSaveable so the typed text survives configuration changes. It starts
    // empty, so the number is invalid until input arrives.
    val phoneNumber = rememberSaveable { mutableStateOf("") }
    // Overwritten from phoneNumber on each recomposition, so it always matches the current text:
    // "0312345678" (10 characters) gives false, "03123456789" gives true.
    val isValid = rememberSaveable { mutableStateOf(false) }
    // This can be null when no keyboard controller is provided; it is passed to the card content
    // as is.
    val keyboardController = LocalSoftwareKeyboardController.current
    // A valid number has 11 digits and starts with "03"
    isValid.value = phoneNumber.value.length == 11 && phoneNumber.value.startsWith("03")
    // The keyboard's Next and the button both send the number before moving on. Keyed on the state
    // holder rather than its text, so the action isn't rebuilt on every keystroke.
    val submit = remember(phoneNumber, onNextClick) { PhoneNumberSubmitAction(phoneNumber, onNextClick) }

    // SpaceBetween keeps the header and card at the top and pushes the button to the bottom edge.
    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.SpaceBetween, horizontalAlignment = Alignment.CenterHorizontally) {
        Column(verticalArrangement = Arrangement.Top) {

            Header()
            CardWithBackdrop {
                // The result of PhoneNumberBodyContent is invoked at once. It gets the same state
                // holders, so any write to phoneNumber recomposes this body and re-runs the
                // validity check.
                PhoneNumberBodyContent(isValid, submit, phoneNumber, keyboardController)()
            }
        }

        // The button stays disabled until the number passes the check above.
        ActionButton(
            modifier = Modifier.padding(bottom = 24.dp),
            enabled = isValid.value,
            onClick = submit
        )
    }
}

/**
 * Draws a full-width title band in the primary colour, the same colour as the canvas strip below
 * it.
 */
@Composable
fun Header() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(CalroVioColors.primary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            text = "Enter your Phone Number",
            color = Color.White,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h5
        )
    }
}

@Composable
fun CardWithBackdrop(content: @Composable () -> Unit) {
    // This is read outside the remember, so the drawer is rebuilt only when the theme background
    // colour changes.
    val backgroundColor = MaterialTheme.colors.background
    // The Box stacks its children, so the card column is drawn over the 128dp canvas and both
    // start at the top-left.
    Box(contentAlignment = Alignment.TopStart) {
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(128.dp)
                .background(
                    CalroVioColors.primary
                ), onDraw = remember(backgroundColor) { WaveBackdropDrawer(backgroundColor) }
        )
        // The card ends up 24dp in from the Box edges: 8dp here plus 16dp on the Card.
        Column(modifier = Modifier.padding(8.dp)) {
            Card(
                modifier = Modifier.padding(16.dp),
                shape = RoundedCornerShape(24.dp),
                elevation = 16.dp
            ) {
                content()
            }
        }
    }
}
