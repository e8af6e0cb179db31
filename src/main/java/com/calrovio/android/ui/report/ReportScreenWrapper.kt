/*
 * Packages the report model and the finish action as a no-argument composable that renders
 * ReportBody with them.
 */
package com.calrovio.android.ui.report

import androidx.compose.runtime.Composable
import com.calrovio.android.EndFlowAction

internal class ReportScreenWrapper(
    val model: ReportViewModel,
    val onFinish: EndFlowAction,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        ReportBody(model, onFinish)
    }
}
