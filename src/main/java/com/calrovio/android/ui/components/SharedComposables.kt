/*
 * Re-exposes topBarNavIcon and topBarLogo under these names; each holds the value those had when
 * the object first loaded.
 */
package com.calrovio.android.ui.components

import androidx.compose.runtime.Composable

/**
 * Both lambdas are created at class load, so each getter returns the same instance on every call
 * and callers may compare by reference.
 */
object SharedComposables {
    val backIcon: @Composable () -> Unit = topBarNavIcon
    val clientLogo: @Composable () -> Unit = topBarLogo
}
