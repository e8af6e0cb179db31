/*
 * Pushes the card capture, which leaves its help screen beneath it on the back stack.
 */
package com.calrovio.android

import androidx.navigation.NavHostController

/** Opens the ID card capture from its help screen. */
class NavigateCardDetection(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("cardDetection")
    }
}
