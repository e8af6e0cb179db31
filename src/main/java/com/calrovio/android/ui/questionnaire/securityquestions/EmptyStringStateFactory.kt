/*
 * Hands out a new MutableState holding an empty string on each call, for use where a state factory
 * lambda is expected.
 */
package com.calrovio.android.ui.questionnaire.securityquestions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object EmptyStringStateFactory : () -> MutableState<String> {

    override fun invoke(): MutableState<String> = mutableStateOf("")

}
