package com.calrovio.android.ui.utils

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

/**
 * Held in a ViewModel so values survive configuration changes; all three start at zero.
 */
class PermissionStateViewModel: ViewModel() {
    val progress: MutableState<Float> = mutableStateOf(0f)
    val offset: MutableState<Float> = mutableStateOf(0f)
    val scale: MutableState<Float> = mutableStateOf(0f)

    fun getProgress(): Float {
        return progress.value
    }

    fun getScale(): Float {
        return scale.value
    }
}
