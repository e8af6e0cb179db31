/*
 * Shows the finger selection screen as a navigation destination. It passes the activity's single
 * fingerprint handler, so whatever the selection sets on that handler is seen by the later help
 * and capture screens.
 */
package com.calrovio.android

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrovio.android.ui.fingerprintdetection.FingersSelectionBody

class FingersSelectionRoute(
    private val activity: CalroVioLaunchActivity,
    private val navController: NavHostController,
) {
    /**
     * Invoked like a composable from the NavHost destination, which passes in its animated scope
     * and back stack entry.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Intercepts system back presses while this screen is shown
        BackHandler(enabled = true, onBack = {})
        // The back handler above does nothing, so leaving this screen depends on the navigation
        // action given to the body.
        FingersSelectionBody(
            FingerprintDetectionNavAction(activity, navController),
            activity.fingerprintDetectionHandler
        )
    }
}
