/*
 * Each call returns a new Compose MutableState<Int> that starts at the same fixed initial value.
 */
package com.calrovio.android.ui.passportcapture.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class MutableIntStateFactory(private val initialValue: Int) : () -> MutableState<Int> {
    override fun invoke() = mutableStateOf(initialValue)
}
