/*
 * Submits the entered number by storing it on VerificationApi and then starting verification,
 * passing onSubmit wrapped in ClickInvoker together with ErrorLogger.
 */
package com.calrovio.android.ui.questionnaire.phonenumber

import androidx.compose.runtime.MutableState

import com.calrovio.android.api.VerificationApi
import com.calrovio.android.vision.ErrorLogger

/**
 * Calls verifyMobileNumber to verify mobile number.
 */
internal class PhoneNumberSubmitAction(
    private val phoneNumber: MutableState<String>,
    private val onSubmit: () -> Unit
) : () -> Unit {
    override fun invoke()
    {
        // Stored first because verifyMobileNumber is given no number argument.
        VerificationApi.mobileNumber = phoneNumber.value
        VerificationApi.verifyMobileNumber(
            ClickInvoker(onSubmit),
            ErrorLogger
        )
    }
}
