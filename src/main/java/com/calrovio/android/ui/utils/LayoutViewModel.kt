/*
 * Stores layout values in Compose state, so composables that read them through the getters
 * recompose when the values change. topBarWidth has no getter and is read through its state
 * directly. ovalWidth and rawScaffold are fixed values, not state.
 */
package com.calrovio.android.ui.utils

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

/**
 * Held in a ViewModel so values survive configuration changes; the three states start at zero.
 */
class LayoutViewModel: ViewModel() {
    val topBarBottom: MutableState<Float> = mutableStateOf(0f)
    val topBarWidth: MutableState<Float> = mutableStateOf(0f)
    val statusCardTop: MutableState<Float> = mutableStateOf(0f)
    /** The face oval's width as a share of the screen's. */
    val ovalWidth = 0.8f
    /** The face screen's top bar draws under no system bar. */
    val rawScaffold = WindowInsets(0, 0, 0, 0)

    fun getTopBarBottom(): Float {
        return topBarBottom.value
    }

    fun getStatusCardTop(): Float {
        return statusCardTop.value
    }
}
