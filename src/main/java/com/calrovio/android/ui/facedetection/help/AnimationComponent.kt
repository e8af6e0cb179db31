/*
 * Coil loads the resource id asynchronously, so the image stays empty until loading ends; animated
 * formats move only if a matching decoder is registered with Coil's image loader.
 */
package com.calrovio.android.ui.facedetection.help

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.rememberAsyncImagePainter

/**
 * Shows a help animation from the app's raw resources.
 */
@Composable
fun AnimationComponent(modifier: Modifier, animationResId: Int, contentDescription: String?) {
    Image(
        painter = rememberAsyncImagePainter(model = animationResId),
        contentDescription = contentDescription,
        modifier = modifier
    )
}
