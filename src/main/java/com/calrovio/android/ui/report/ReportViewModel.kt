/*
 * Keeps the report screen's values in Compose state, so composables that read them recompose when
 * they change. Fetched data arrives through Results.update, which writes the OCR map, the
 * per-check statuses and the overall status together. showDetails and showVerification only flip
 * detailsShown.
 */
package com.calrovio.android.ui.report

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.calrovio.android.api.VerificationStatus

/**
 * The report screen's state: the fetch guard, the spinner, the fetched report, the shown panel and
 * the Finish guard.
 */
class ReportViewModel : ViewModel() {
    val isBusy = mutableStateOf(false)
    val isVisible = Spinner()
    val results = Results()
    val status: MutableState<VerificationStatus> = mutableStateOf(VerificationStatus.PENDING)
    val detailsShown = mutableStateOf(false)
    val finishPressed = mutableStateOf(false)
    var ocrResults by mutableStateOf(mapOf<String, String>())
        private set
    var verificationStatuses by mutableStateOf(mapOf<String, VerificationStatus>())
        private set

    fun showDetails() {
        detailsShown.value = true
    }

    fun showVerification() {
        detailsShown.value = false
    }

    /** Shown until the fetch completes. */
    class Spinner {
        /**
         * Starts shown; dismiss only hides it, and nothing in this class shows it again.
         */
        private val shown = mutableStateOf(true)
        val value get() = shown.value

        fun dismiss() {
            shown.value = false
        }
    }

    /**
     * Declared inner so update can write the outer model's private setters. Copying with toMap
     * means later changes to the caller's maps do not reach the state.
     */
    inner class Results {
        fun update(ocr: Map<String, String>, checks: Map<String, VerificationStatus>, overall: VerificationStatus) {
            ocrResults = ocr.toMap()
            verificationStatuses = checks.toMap()
            status.value = overall
        }
    }
}
