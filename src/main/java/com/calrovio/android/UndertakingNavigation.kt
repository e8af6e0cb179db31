/*
 * Callback for the undertaking screen; it continues from UNDERTAKING_STEP, so the flow ends here
 * if that step is last.
 */
package com.calrovio.android

import androidx.navigation.NavHostController
import com.calrovio.android.api.CalrovioSdk

/** Opens the step after the undertaking, or ends the flow. */
class UndertakingNavigation(private val activity: CalroVioLaunchActivity, private val navController: NavHostController) : () -> Unit {
    override fun invoke() = activity.showStepAfter(CalrovioSdk.UNDERTAKING_STEP, navController)
}
