package com.calrovio.android.ui.report

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.calrovio.android.ui.components.SharedComposables

/**
 * Four shared lambdas for the report header, rows, footer and action. Each is created once when
 * the class loads and reused by every caller.
 */
object ReportComposables {
    val reportHeader: @Composable () -> Unit = { TopBar {} }
    val reportRow: @Composable RowScope.() -> Unit = { Text("Details") }
    val reportFooter: @Composable RowScope.() -> Unit = { Text("Verification") }
    val reportAction: @Composable () -> Unit = SharedComposables.secondaryComposable
}
