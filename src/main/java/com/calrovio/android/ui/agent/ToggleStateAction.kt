package com.calrovio.android.ui.agent

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class ToggleStateAction(val toggleState: MutableState<Boolean>) : Lambda<Unit>(0), Function0<Unit> {
    override operator fun invoke() {
        // Each call inverts the value, so two calls restore the original.
        toggleState.value = !toggleState.value
    }
}
