/*
 * Renders the card detection destination: the activity's card detection handler drives
 * CardDetectionBody, choosing a passport goes to NavigatePassportCapture, and the next step runs
 * through DocumentCaptureNavAction.
 */
package com.calrovio.android

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.calrovio.android.ui.carddetection.CardDetectionBody

class CardDetectionComposable(
    private val activity: CalroVioLaunchActivity,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // With the handler enabled, system back presses go to IgnoreBackPress instead of popping
        // the back stack.
        BackHandler(enabled = true, onBack = IgnoreBackPress)
        CardDetectionBody(
            cardDetectionHandler = activity.cardDetectionHandler,
            onPassportSelected = NavigatePassportCapture(navController),
            startNextStep = DocumentCaptureNavAction(activity, navController)
        )
    }
}
