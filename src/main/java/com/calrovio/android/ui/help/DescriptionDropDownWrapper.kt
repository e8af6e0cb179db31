package com.calrovio.android.ui.help

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Recomposes DescriptionDropDown with the captured arguments
class DescriptionDropDownWrapper(
    private val modifier: Modifier,
    private val changedFlags: Int
) : @Composable () -> Unit {
    /**
     * changedFlags goes unused. Each call composes DescriptionDropDown again with the stored
     * modifier.
     */
    @Composable
    override fun invoke() {
        DescriptionDropDown(modifier)
    }
}
