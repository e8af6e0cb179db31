/*
 * Click handler for Finish that gates onConfirm behind the model's finishPressed flag.
 */
package com.calrovio.android.ui.report

import com.calrovio.android.EndFlowAction

internal class ReportSubmitAction(private val model: ReportViewModel, private val onConfirm: EndFlowAction) :
    () -> Unit {
    override fun invoke() {
        // Only the first press triggers the confirm action.
        when (model.finishPressed.value.not()) {
            true -> {
                // The flag is set before onConfirm runs, so any later press sees true and takes
                // the empty branch.
                model.finishPressed.value = true
                onConfirm()
            }
            false -> {
            }
        }
    }
}
