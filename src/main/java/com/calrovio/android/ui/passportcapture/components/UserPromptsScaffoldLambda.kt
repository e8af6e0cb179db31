/*
 * Lays out caller-supplied content in a full-size column pinned to the top. It is shaped to serve
 * as a scaffold body that receives PaddingValues.
 */
package com.calrovio.android.ui.passportcapture.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class UserPromptsScaffoldLambda(
    val content: @Composable () -> Unit,
    val flags: Int,
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Only the bottom inset is applied. The content starts at the very top but stays clear of
        // whatever the scaffold reserves at the bottom.
        Column(
            modifier = Modifier.fillMaxSize().padding(bottom = paddingValues.calculateBottomPadding()),
            verticalArrangement = Arrangement.Top,
        ) {
            content()
        }
    }
}
