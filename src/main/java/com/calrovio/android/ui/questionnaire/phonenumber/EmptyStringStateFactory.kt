package com.calrovio.android.ui.questionnaire.phonenumber

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Factory for a text state that starts empty.
 */
internal object EmptyStringStateFactory : () -> MutableState<String> {
    /**
     * Returns a new empty state on each call, so the field starts showing its placeholder.
     */
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
