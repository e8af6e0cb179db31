/*
 * Shows content only once a runtime permission is granted, using Accompanist's PermissionRequired.
 * Permission remembers a permission state and gives PermissionRequired three branches: a Rationale
 * dialog while the permission is not yet granted, the caller's notGrantedContent when it is not
 * available, and content once it is granted. The dialog's button is what launches the system
 * permission request.
 */
package com.calrovio.android.ui.utils

import android.Manifest
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionRequired
import com.google.accompanist.permissions.rememberPermissionState

@ExperimentalPermissionsApi
@Composable
fun Permission(
    permission: String,
    notGrantedContent: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    val permissionState = rememberPermissionState(Manifest.permission.CAMERA)
    PermissionRequired(
        permissionState = permissionState,
        permissionNotGrantedContent = {
            Rationale(
                permission,
                onRequestPermission = { permissionState.launchPermissionRequest() }
            )
        },
        permissionNotAvailableContent = notGrantedContent,
        content = content
    )
}

@Composable
fun Rationale(
    text: String,
    confirmText: String = "Ok",
    onRequestPermission: () -> Unit
) {
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            Button(onClick = onRequestPermission) {
                Text(confirmText)
            }
        },
        title = {},
        text = {
            Text(text)
        }
    )
}
