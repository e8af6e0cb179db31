/*
 * Composable content that shows a rationale asking the user to allow camera access in settings,
 * with its button wired to OpenSettingsAction for the given context.
 */
package com.calrovio.android.ui.components

import android.content.Context
import androidx.compose.runtime.Composable
import com.calrovio.android.ui.utils.Rationale

class CameraPermissionContent(val context: Context) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Rationale(
            "Please open settings to give camera access.",
            "Open Settings",
            onRequestPermission = OpenSettingsAction(context)
        )
    }
}
