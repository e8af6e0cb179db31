/*
 * Renders the fingerprint detection help screen in Compose: a title, a middle section that depends
 * on FingerprintDetectionHandler, and an ActionButton that calls the supplied navigator. When the
 * handler's ready flag is true, a scrollable two-step guide for the left and then the right hand
 * is shown. Otherwise a single prompt is shown, sometimes with one image. The composable only
 * reads ready and positionType from the handler and never changes it.
 */
package com.calrovio.android.ui.fingerprintdetection.help

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calrovio.android.FingerprintDetectionNavigator
import com.calrovio.android.R
import com.calrovio.android.ui.components.ActionButton
import com.calrovio.android.vision.FingerprintDetectionHandler
import com.calrovio.android.vision.OffsetUtils

@Composable
fun FingerprintDetectionHelpBody(
    onNextClick: FingerprintDetectionNavigator,
    fingerprintDetectionHandler: FingerprintDetectionHandler,
) {
    // SpaceBetween pins the title to the top and the button to the bottom, with the
    // state-dependent content placed between them.
    Column(
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background),
    ) {
        val title = stringResource(R.string.title_fingerprint_detection_help_screen)
        Text(
            text = title,
            style = MaterialTheme.typography.h5,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 32.dp),
            color = MaterialTheme.colors.onSurface,
        )

        // Chooses between the fixed two-step guide and a single prompt that follows the handler's
        // current positionType.
        if (fingerprintDetectionHandler.ready) {
            // weight(1f) gives this scrolling column all the height left over after the title and
            // button, so long content scrolls inside it and does not push the button off the
            // screen.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .weight(1f)
            ) {
                Text(
                    text = "Step 1: Please bring your left hand fingers in front of the camera",
                    style = MaterialTheme.typography.h6,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .padding(horizontal = 40.dp),
                    color = MaterialTheme.colors.onSurface,
                )

                // A scale of 1 on both axes draws the drawable unflipped. Step 2 reuses the same
                // drawable with scaleX of -1 to show its mirror image, so one asset covers both
                // hands.
                Image(
                    painterResource(id = R.drawable.temp_fingers),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(220.dp)
                        .scale(scaleX = 1.0f, scaleY = 1.0f)
                        .padding(24.dp)
                )

                Text(
                    text = "Step 2: Now bring your right hand fingers in front of the camera",
                    style = MaterialTheme.typography.h6,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .padding(horizontal = 40.dp),
                    color = MaterialTheme.colors.onSurface,
                )

                Image(
                    painterResource(id = R.drawable.temp_fingers),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(220.dp)
                        .scale(scaleX = -1.0f, scaleY = 1.0f)
                        .padding(24.dp)
                )
            }
        } else {
            // The prompt is chosen from the value OffsetUtils.decrement returns for positionType,
            // not from positionType itself. Results 0 to 3 map to the four prompts, and any other
            // result gives empty text, so the Text below shows nothing but still takes its
            // padding.
            val helpText = when (OffsetUtils.decrement(fingerprintDetectionHandler.positionType)) {
                0 -> "Please bring your right hand fingers in front of the camera"
                1 -> "Please bring your left hand fingers in front of the camera"
                2 -> "Please bring your right thumb in front of the camera"
                3 -> "Please bring your left thumb in front of the camera"
                else -> ""
            }
            Text(
                text = helpText,
                style = MaterialTheme.typography.h6,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .padding(horizontal = 40.dp),
                color = MaterialTheme.colors.onSurface,
            )

            // The image is keyed on the raw positionType, unlike the prompt above. Values other
            // than 1 and 2 show no image at all.
            val positionType = fingerprintDetectionHandler.positionType
            if (positionType == 2 || positionType == 1){
                // Position 2 shows the image as is, position 1 mirrored
                val scaleX = if (positionType == 2) 1.0f else -1.0f
                // This image is 320dp tall, compared with 220dp in the ready guide, because only
                // one image appears in this branch.
                Image(
                    painterResource(id = R.drawable.temp_fingers),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(320.dp)
                        .scale(scaleX = scaleX, scaleY = 1.0f)
                        .padding(24.dp)
                )
            }
        }

        // The button appears in both branches, and onNextClick is passed directly as the click
        // handler, so pressing it invokes the navigator with no checks on the handler's state.
        ActionButton(
            modifier = Modifier.padding(bottom = 24.dp),
            onClick = onNextClick,
        )
    }
}
