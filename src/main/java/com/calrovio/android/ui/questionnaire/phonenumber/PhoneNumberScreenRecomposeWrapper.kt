/*
 * Wraps PhoneNumberBody as a composable lambda object and hands it the stored navigation callback
 * as its submit handler each time it is invoked.
 */
package com.calrovio.android.ui.questionnaire.phonenumber

import androidx.compose.runtime.Composable
import com.calrovio.android.PhoneVerificationNavigation

/**
 * Simple wrapper for the [PhoneNumberBody] composable function.
 */
internal class PhoneNumberScreenRecomposeWrapper(private val onSubmit: PhoneVerificationNavigation) :
    @Composable (() -> Unit) {
    @Composable
    override fun invoke() = PhoneNumberBody(onSubmit)
}
