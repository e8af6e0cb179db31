/*
 * Callback that navigates to the "help" route each time it is invoked.
 */
package com.calrovio.android

import androidx.navigation.NavHostController

class NavigateHelpAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("help")
    }
}
