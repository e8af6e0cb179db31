package com.calrovio.android.ui.help

import androidx.compose.runtime.Composable
import com.calrovio.android.HomeNavigationAction

// Recomposes HelpBody with the captured arguments
class CallbackWrapper(
    private val onClick: HomeNavigationAction,
    private val changedFlags: Int
) : @Composable () -> Unit {
    /**
     * changedFlags goes unused. Each call composes HelpBody again with the stored onClick.
     */
    @Composable
    override fun invoke() {
        HelpBody(onClick)
    }
}
