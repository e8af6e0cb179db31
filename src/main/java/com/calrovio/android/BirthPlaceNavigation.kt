/*
 * Hands the birth place screen a callback that moves the flow past the literal "birth_place" step
 * key.
 */
package com.calrovio.android

import androidx.navigation.NavHostController

/** Opens the step after the birth place question, or ends the flow. */
class BirthPlaceNavigation(private val activity: CalroVioLaunchActivity, private val navController: NavHostController) : () -> Unit {
    override fun invoke() = activity.showStepAfter("birth_place", navController)
}
