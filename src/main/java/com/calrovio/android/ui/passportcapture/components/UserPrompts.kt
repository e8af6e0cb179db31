package com.calrovio.android.ui.passportcapture.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.calrovio.android.api.CalrovioSdk

/**
 * Full-screen transparent scaffold for the document capture screen: the step indicator on top,
 * the prompt and capture controls at the bottom and [content] in the body.
 *
 * @param bottomBarPrompt prompt instruction for the user
 * @param showCard passed on to the bottom bar
 * @param onCapturePressed callback when the capture button is pressed
 * @param content content shown in the scaffold body
 */
@Composable
fun UserPrompts(
    bottomBarPrompt: String,
    showCard: Boolean,
    onCapturePressed: () -> Unit,
    content: @Composable () -> Unit
) {
    // indexOf gives -1 when "document_capture" is not among the step types, so the top bar then
    // shows step 0.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            // step number of the document capture step (1-based)
            val currentStep = CalrovioSdk.stepTypes.indexOf("document_capture") + 1
            TopBar(currentStep)
        },
        bottomBar = {
            UserPromptsLambda(showCard, onCapturePressed, 0, bottomBarPrompt)()
        },
        backgroundColor = Color.Transparent,
        content = { content() }
    )
}
