/*
 * Binds a label and a VerificationStatus into a no-argument composable that renders both through
 * VerificationField.
 */
package com.calrovio.android.ui.report

import androidx.compose.runtime.Composable
import com.calrovio.android.api.VerificationStatus

internal class ReportLabelWrapper(
    private val label: String,
    private val report: VerificationStatus,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        VerificationField(label, report)
    }
}
