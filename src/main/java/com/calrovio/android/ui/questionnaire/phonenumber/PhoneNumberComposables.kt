/*
 * Keeps the phone number field as one shared composable lambda that draws PhoneNumberPlaceholder.
 */
package com.calrovio.android.ui.questionnaire.phonenumber

import androidx.compose.runtime.Composable

/**
 * Single shared lambda for the phone number field, built once at class load.
 */
object PhoneNumberComposables {
    val phoneNumberField: @Composable () -> Unit = { PhoneNumberPlaceholder() }
}
