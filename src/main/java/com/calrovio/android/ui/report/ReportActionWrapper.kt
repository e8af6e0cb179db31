/*
 * Adapts a plain action into a no-argument composable that renders TopBar with it.
 */
package com.calrovio.android.ui.report

import androidx.compose.runtime.Composable

internal class ReportActionWrapper(
    val action: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TopBar(action)
    }
}
