package com.calrovio.android.ui.help

import androidx.compose.runtime.Composer
import com.calrovio.android.HelpClickAction
import kotlin.jvm.functions.Function2

// Recomposes HelpBody with the captured arguments
class CallbackWrapper(
    private val onClick: HelpClickAction,
    private val changedFlags: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Both arguments and changedFlags go unused. Each call composes HelpBody again with the stored
     * onClick.
     */
    override fun invoke(composer: Composer, int: Int) {
        HelpBody(onClick)
    }
}
