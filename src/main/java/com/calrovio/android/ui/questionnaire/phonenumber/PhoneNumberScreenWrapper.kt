package com.calrovio.android.ui.questionnaire.phonenumber

import androidx.compose.runtime.Composable

/**
 * Simple wrapper for the [Header] composable function.
 */
internal object PhoneNumberScreenWrapper : @Composable (() -> Unit) {
    /**
     * A single stateless instance. Each invocation renders Header.
     */
    @Composable
    override fun invoke() = Header()
}
