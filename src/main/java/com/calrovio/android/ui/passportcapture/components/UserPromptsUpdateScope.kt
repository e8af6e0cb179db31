/*
 * Stores the text, the card flag, the click handler and the content for a UserPrompts call. When
 * invoked inside a composition, it passes them on in that order.
 */
package com.calrovio.android.ui.passportcapture.components

import androidx.compose.runtime.Composable

class UserPromptsUpdateScope(
    val text: String,
    val showCard: Boolean,
    val onCaptureClick: () -> Unit,
    val content: @Composable () -> Unit,
    val flags: Int,
) {
    @Composable
    operator fun invoke() {
        UserPrompts(
            text,
            showCard,
            onCaptureClick,
            content,
        )
    }
}
