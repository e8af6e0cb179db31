package com.calrovio.android.ui.questionnaire.phonenumber

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState

/**
 * Lambda invoked on the keyboard's next action; runs [onDone] only when the state is true.
 */
internal class KeyboardSubmitAction(
    private val onDone: () -> Unit,
    private val phoneState: MutableState<Boolean>
) : (KeyboardActionScope) -> Unit {
    /**
     * The scope is unused. The flag is read at key press, so later changes apply without a new
     * instance.
     */
    override fun invoke(scope: KeyboardActionScope) = with(scope)
    {
        // While the flag is false, the Next key does nothing.
        if (phoneState.value)
            onDone()
    }
}
