/*
 * Passes the literal key "mother_name" to showStepAfter, where most other navigations pass
 * CalrovioSdk constants.
 */
package com.calrovio.android

import androidx.navigation.NavHostController

/** Opens the step after the mother's name question, or ends the flow. */
class MotherNameNavigation(private val activity: CalroVioLaunchActivity, private val navController: NavHostController) : () -> Unit {
    override fun invoke() = activity.showStepAfter("mother_name", navController)
}
