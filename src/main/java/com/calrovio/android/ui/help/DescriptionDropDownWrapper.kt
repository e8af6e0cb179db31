package com.calrovio.android.ui.help

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function2

// Recomposes DescriptionDropDown with the captured arguments
class DescriptionDropDownWrapper(
    private val modifier: Modifier,
    private val changedFlags: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Both arguments and changedFlags go unused. Each call composes DescriptionDropDown again with
     * the stored modifier.
     */
    override fun invoke(composer: Composer, int: Int) {
        DescriptionDropDown(modifier)
    }
}
