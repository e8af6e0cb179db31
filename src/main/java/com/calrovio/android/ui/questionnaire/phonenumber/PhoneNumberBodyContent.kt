/*
 * Renders the phone number card body as a composable lambda object: a centred title above a
 * single-line numeric field. The field reads and writes the shared phoneNumber state. isValid and
 * keyboardController come from the caller, and this class only reads isValid. Typed text goes
 * through PhoneNumberFilter and the keyboard's Next key through KeyboardSubmitAction. Both are
 * remembered, so recompositions reuse the same instance until their keys change.
 */
package com.calrovio.android.ui.questionnaire.phonenumber

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calrovio.android.ui.theme.CalroVioColors

/**
 * Function for the body of the Phone Number Screen: a title and the number field.
 */
internal class PhoneNumberBodyContent(
    private val isValid: MutableState<Boolean>,
    private val onSubmit: () -> Unit,
    private val phoneNumber: MutableState<String>,
    private val keyboardController: SoftwareKeyboardController?
) : @Composable (() -> Unit) {

    @Composable
    override fun invoke() {
        Column(verticalArrangement = Arrangement.Top)
        {
            Text(
                text = "Mobile Number",
                color = MaterialTheme.colors.onSurface,
                style = MaterialTheme.typography.h6,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
            )
            // The field shows whatever phoneNumber holds, so the displayed text changes only when
            // the filter writes to that state. Pressing Next calls onSubmit only while isValid is
            // true; otherwise the key does nothing.
            OutlinedTextField(
                value = phoneNumber.value,
                onValueChange = remember(phoneNumber, keyboardController) {
                    // Any input longer than 11 characters is dropped and the old value is kept.
                    // Shorter input is stripped to digits, so pasting "07a12" stores "0712". Once
                    // the stored value reaches 11 digits, the keyboard is hidden.
                    PhoneNumberFilter(keyboardController, phoneNumber)
                },
                textStyle = MaterialTheme.typography.h5.copy(
                    color = MaterialTheme.colors.onSurface,
                    letterSpacing = 1.sp,
                    textAlign = TextAlign.Center,
                ),
                modifier = Modifier
                    .padding(24.dp)
                    .fillMaxWidth(),
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                placeholder = PhoneNumberComposables.phoneNumberField,
                keyboardActions = KeyboardActions(
                    onNext = remember(isValid, onSubmit) {KeyboardSubmitAction(onSubmit, isValid)}
                ),
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = MaterialTheme.colors.onSurface,
                    focusedBorderColor = MaterialTheme.colors.onSurface,
                    unfocusedBorderColor = CalroVioColors.teal,
                ),
            )
        }
    }
}
