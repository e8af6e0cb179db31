package com.calrovio.android.ui.agent

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class ClearFlagAction(val flagState: MutableState<Boolean>) : Lambda<Unit>(0), Function0<Unit> {
    override operator fun invoke() {
        // Idempotent: repeated calls leave the flag false.
        flagState.value = false
    }
}
