package com.calrovio.android.ui.questionnaire.phonenumber

import androidx.compose.runtime.Composable

/**
 * Simple wrapper for the [PhoneNumberBody] composable function.
 */
internal class PhoneNumberScreenRecomposeWrapper(private val onSubmit: () -> Unit) :
    @Composable (() -> Unit) {
    /**
     * Each invocation calls PhoneNumberBody with the stored onSubmit.
     */
    @Composable
    override fun invoke() = PhoneNumberBody(onSubmit)
}
