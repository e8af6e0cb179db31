/*
 * Passes the text straight to PoseArrow and draws nothing else.
 */
package com.calrovio.android.ui.agent

import androidx.compose.runtime.Composable

@Composable
fun TextContentWrapper(text: String) {
    PoseArrow(text)
}
