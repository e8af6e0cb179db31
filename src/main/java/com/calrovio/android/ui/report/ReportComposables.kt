/*
 * The top bar passes an empty trailing lambda to TopBar. The two labels can only be called inside
 * a RowScope. clientLogo holds the same lambda instance as SharedComposables.clientLogo rather
 * than wrapping it.
 */
package com.calrovio.android.ui.report

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.calrovio.android.ui.components.SharedComposables

/**
 * Four shared lambdas: the report's top bar, the Details and Verification labels and the client
 * logo. Each is created once when the class loads and reused by every caller.
 */
object ReportComposables {
    val reportTopBar: @Composable () -> Unit = { TopBar {} }
    val detailsLabel: @Composable RowScope.() -> Unit = { Text("Details") }
    val verificationLabel: @Composable RowScope.() -> Unit = { Text("Verification") }
    val clientLogo: @Composable () -> Unit = SharedComposables.clientLogo
}
