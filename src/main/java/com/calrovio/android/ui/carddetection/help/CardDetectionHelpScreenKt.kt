/*
 * Builds the help screen shown before card detection: a title, an explanatory text with an
 * animated card image, and a button that calls the supplied navigation action.
 * CardDetectionHelpBody lays these out in a column and gives the middle section all the height
 * that the title and button leave. CardDetectionHelpAnimations supplies that middle section and
 * loads the drawable through a Coil image loader that is set up to decode animated images.
 */
package com.calrovio.android.ui.carddetection.help

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Size
import com.calrovio.android.NavigateCardDetection
import com.calrovio.android.R
import com.calrovio.android.ui.components.ActionButton

@Composable
fun CardDetectionHelpBody(onNextClick: NavigateCardDetection) {
  Column(
    modifier =
      Modifier
        .fillMaxSize()
        .background(MaterialTheme.colors.background),
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.Top
  ) {
    Text(
      modifier = Modifier.padding(top = 32.dp),
      text = stringResource(R.string.title_card_detection_help_screen),
      color = MaterialTheme.colors.onSurface,
      textAlign = TextAlign.Center,
      style = MaterialTheme.typography.h5
    )

    // The weight makes this section take the remaining vertical space, which pushes the button to
    // the bottom of the screen.
    CardDetectionHelpAnimations(Modifier.weight(1f))

    ActionButton(
      modifier = Modifier.padding(bottom = 24.dp),
      onClick = onNextClick
    )
  }
}

@Composable
fun CardDetectionHelpAnimations(modifier: Modifier) {
  Column(
    modifier = modifier,
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.Top
  ) {
    // The detail text sits 16 dp below the top of the section and is inset 40 dp on each side.
    Text(
      modifier =
        Modifier
          .padding(top = 16.dp)
          .padding(horizontal = 40.dp),
      text = stringResource(R.string.help_card_screen_detail),
      color = MaterialTheme.colors.onSurface,
      textAlign = TextAlign.Center,
      style = MaterialTheme.typography.h6
    )
    // The same context builds both the loader and the image request below.
    val context = LocalContext.current
    // Animated images are decoded with ImageDecoder on API 28+, with the GIF decoder below that.
    val imageLoader =
      ImageLoader.Builder(context = context)
        .components {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            add(factory = ImageDecoderDecoder.Factory())
          } else {
            add(factory = GifDecoder.Factory())
          }
        }
        .build()
    // Size.ORIGINAL asks Coil to decode the drawable at its own dimensions instead of the laid-out
    // size. The null content description marks the image as decorative, so accessibility services
    // skip it.
    Image(
      painter =
        rememberAsyncImagePainter(
          ImageRequest.Builder(context)
            .data(R.drawable.card_center)
            .size(Size.ORIGINAL)
            .build(),
          imageLoader = imageLoader
        ),
      contentDescription = null,
      modifier = modifier.fillMaxWidth()
    )
  }
}
