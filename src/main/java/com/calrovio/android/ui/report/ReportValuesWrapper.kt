package com.calrovio.android.ui.report

import androidx.compose.runtime.Composable

/**
 * Function-object wrapper rendering the given map through the Details composable.
 */
internal class ReportValuesWrapper(private val values: Map<String, String>) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Details(values)
    }
}
