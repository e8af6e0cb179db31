/*
 * Each call on an instance creates a new, separate MutableState, and every one starts at the
 * stored initialValue.
 */
package com.calrovio.android.ui.carddetection.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class MutableStateFactory(val initialValue: Int) : () -> MutableState<Int> {
    override operator fun invoke(): MutableState<Int> = mutableStateOf(initialValue)
}
