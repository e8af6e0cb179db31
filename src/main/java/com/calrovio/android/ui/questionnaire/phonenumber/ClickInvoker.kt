package com.calrovio.android.ui.questionnaire.phonenumber

/**
 * Simple lambda function for calling [onClick].
 */
class ClickInvoker(private val onClick: () -> Unit) : () -> Unit {
    /**
     * Forwards to onClick, giving it a named function object.
     */
    override fun invoke() = onClick()
}
