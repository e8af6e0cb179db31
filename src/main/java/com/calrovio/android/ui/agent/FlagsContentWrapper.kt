/*
 * Composable that only shows ProgressDialog and takes no parameters.
 */
package com.calrovio.android.ui.agent

import androidx.compose.runtime.Composable

@Suppress("FunctionName")
@Composable
fun FlagsContentWrapper() {
    ProgressDialog()
}
