package com.calrovio.android.ui.questionnaire.phonenumber

import androidx.compose.runtime.Composable

/**
 * Simple wrapper for the [CardWithBackdrop] composable function.
 */
internal class PhoneNumberContentWrapper(private val content: @Composable () -> Unit) :
    @Composable (() -> Unit) {
    /**
     * Passes the stored content as CardWithBackdrop's content argument.
     */
    @Composable
    override fun invoke() = CardWithBackdrop(content = content)
}
