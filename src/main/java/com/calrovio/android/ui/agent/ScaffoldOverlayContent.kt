package com.calrovio.android.ui.agent

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.calrovio.android.NavigateToFaceDetectionHelp2
import com.calrovio.android.api.CalrovioSdk
import com.calrovio.android.ui.components.TopBar
import com.calrovio.android.ui.utils.PermissionStateViewModel

@Composable
fun ScaffoldOverlayContent(
    onDismiss: NavigateToFaceDetectionHelp2,
    state: PermissionStateViewModel
) {
    // currentStep is 1-based; if "agent_verification" is missing, indexOf gives -1 and the step
    // becomes 0.
    TopBar(
        onDismiss = onDismiss,
        mainColor = Color.Transparent,
        currentStep = CalrovioSdk.stepConfigs.indexOf("agent_verification") + 1,
        permissions = state
    )
}
