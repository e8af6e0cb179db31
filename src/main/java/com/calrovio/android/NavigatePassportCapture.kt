/*
 * Pushes the passport route on top of the current screen instead of replacing it.
 */
package com.calrovio.android

import androidx.navigation.NavHostController

/** Switches the document capture to a passport. */
class NavigatePassportCapture(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("passportCapture")
    }
}
