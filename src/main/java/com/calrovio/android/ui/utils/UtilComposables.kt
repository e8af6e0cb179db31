/*
 * Holds an empty composable lambda that draws nothing; every use gets the same instance.
 */
package com.calrovio.android.ui.utils

import androidx.compose.runtime.Composable

/**
 * Only utilPreview is stored in a field; it is assigned once in the static initializer when the
 * class loads.
 */
object UtilComposables {
    val utilPreview: @Composable () -> Unit = {}
}
