/*
 * Shows a transparent TopBar that shares the given LayoutViewModel and uses the dismiss navigation
 * as its secondary action.
 */
package com.calrovio.android.ui.agent

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.calrovio.android.NavigateToFaceDetectionHelp
import com.calrovio.android.api.CalrovioSdk
import com.calrovio.android.ui.components.TopBar
import com.calrovio.android.ui.utils.LayoutViewModel

@Composable
fun ScaffoldOverlayContent(
    onDismiss: NavigateToFaceDetectionHelp,
    state: LayoutViewModel
) {
    // The step is the 1-based position of "agent_verification" (index 2 gives 3), and it becomes 0
    // when that type is absent, because indexOf returns -1.
    TopBar(
        onSecondaryAction = onDismiss,
        backgroundColor = Color.Transparent,
        step = CalrovioSdk.stepTypes.indexOf("agent_verification") + 1,
        layoutViewModel = state
    )
}
