package com.calrovio.android

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.calrovio.android.ui.report.ReportBody

/** Report screen: system back is disabled, the end action finishes the flow. */
class ReportScreenRoute(val activity: CalroVioLaunchActivity) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Enabled handler consumes system back, so only endFlowAction leaves the report.
        BackHandler(true, BackHandlerNoOp)
        ReportBody(onFinish = EndFlowAction(activity))
    }
}
