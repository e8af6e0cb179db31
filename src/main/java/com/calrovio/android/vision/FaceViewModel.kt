/*
 * A ViewModel whose initializer creates five Compose mutable states, each holding a zero byte.
 */
package com.calrovio.android.vision

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class FaceViewModel : ViewModel() {
    init {
        mutableStateOf(0.toByte())
        mutableStateOf(0.toByte())
        mutableStateOf(0.toByte())
        mutableStateOf(0.toByte())
        mutableStateOf(0.toByte())
    }
}
