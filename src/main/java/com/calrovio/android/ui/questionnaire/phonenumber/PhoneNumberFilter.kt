package com.calrovio.android.ui.questionnaire.phonenumber

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Mask invoked when something is typed in the phone number field: keeps only digits
 * and hides the keyboard once the number is complete.
 */
internal class PhoneNumberFilter(
    private val keyboardController: SoftwareKeyboardController?,
    private val phoneState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(number: String) {
        // Counts raw characters before non-digits are stripped. Longer input is dropped whole, and
        // the previous value stays.
        if (number.length <= 11)
            phoneState.value = number.filter { it.isDigit() }

        // Runs on every change, so the keyboard is hidden again on each edit while 11 digits
        // remain.
        if (phoneState.value.length == 11)
            keyboardController?.hide()
    }
}
