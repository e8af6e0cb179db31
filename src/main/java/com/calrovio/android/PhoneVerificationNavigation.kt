/*
 * The phone number screen's way on: it continues from MOBILE_NUMBER_VERIFICATION_STEP through
 * showStepAfter, which may end the flow.
 */
package com.calrovio.android

import androidx.navigation.NavHostController
import com.calrovio.android.api.CalrovioSdk

/** Opens the step after mobile number verification, or ends the flow. */
class PhoneVerificationNavigation(private val activity: CalroVioLaunchActivity, private val navController: NavHostController) : () -> Unit {
    override fun invoke() = activity.showStepAfter(CalrovioSdk.MOBILE_NUMBER_VERIFICATION_STEP, navController)
}
