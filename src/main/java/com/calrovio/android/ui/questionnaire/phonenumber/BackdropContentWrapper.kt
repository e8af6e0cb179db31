package com.calrovio.android.ui.questionnaire.phonenumber

import androidx.compose.runtime.Composable

/**
 * Shows the card's [content] on top of the backdrop.
 */
internal class BackdropContentWrapper(private val content: @Composable () -> Unit) : @Composable (() -> Unit) {
    /**
     * Calls the stored content unchanged and adds no layout of its own.
     */
    @Composable
    override fun invoke() = content()
}
