/*
 * Wraps a VerificationStatus as a no-argument composable that renders it through StatusHeader.
 */
package com.calrovio.android.ui.report

import androidx.compose.runtime.Composable
import com.calrovio.android.api.VerificationStatus

internal class ReportDataWrapper(
    val report: VerificationStatus,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        StatusHeader(report)
    }
}
