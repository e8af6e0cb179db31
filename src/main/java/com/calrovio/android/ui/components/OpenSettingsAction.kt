/*
 * Builds a package URI from the context's package name, so the settings screen opens on this app's
 * own details page.
 */
package com.calrovio.android.ui.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens this app's page of the system settings, where the user can grant the camera permission.
 */
class OpenSettingsAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
