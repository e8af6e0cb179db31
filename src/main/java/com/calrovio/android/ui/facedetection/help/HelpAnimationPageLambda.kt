/*
 * Draws one help page: a numbered step title, a description and an animated image. Page 0 chooses
 * the first step's text and image, and any other index chooses the second step's. Coil loads the
 * image through a loader whose decoder depends on the Android version. The class's modifier is
 * applied to the image only.
 */
package com.calrovio.android.ui.facedetection.help

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import coil.ComponentRegistry
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Size
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerScope
import com.calrovio.android.R

/**
 * Renders one page of the face-detection help pager.
 *
 * @param modifier Modifier applied to the page's image.
 *
 * Shows the step title, the step description and an animated image for the given page index.
 */
@OptIn(ExperimentalPagerApi::class)
class HelpAnimationPageLambda(private val modifier: Modifier) {

    /**
     * As a PagerScope extension, this can only run inside a pager's page content, and page is
     * zero-based.
     */
    @Composable fun PagerScope.renderPage(page: Int) {

        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            // The title is the step string followed by the one-based number, so page 0 reads as
            // step 1 and page 1 as step 2.
            Text(
                text = stringResource(id = R.string.step) + " ${page + 1}",
                modifier = Modifier.padding(top = 16.dp),
                color = MaterialTheme.colors.onSurface,
                style = MaterialTheme.typography.h6,
                textAlign = TextAlign.Center
            )

            // Any index other than 0, including 2 or more, falls back to the second step's
            // description.
            Text(
                text = stringResource(id = if (page == 0)
                        R.string.help_step_one_liveness_detail
                    else
                        R.string.help_step_two_liveness_detail),
                modifier = Modifier
                    .padding(top = 4.dp)
                    .padding(horizontal = 40.dp),
                color = MaterialTheme.colors.onSurface,
                style = MaterialTheme.typography.body1,
                textAlign = TextAlign.Center
            )

            val context = LocalContext.current
            // The ComponentRegistry and ImageLoader are rebuilt on every recomposition, since
            // nothing here remembers them.
            val imageLoader = ComponentRegistry.Builder()
                .run {
                    // On API 28 (P) and above, animated images are decoded with the platform
                    // ImageDecoder, and older versions use Coil's GifDecoder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        add(ImageDecoderDecoder.Factory())
                    } else {
                        add(GifDecoder.Factory())
                    }
                }
                .build()
                .let { componentRegistry ->
                    ImageLoader.Builder(context)
                        .components(componentRegistry)
                        .build()
                }
            // Size.ORIGINAL loads the image at its intrinsic size rather than at the layout size.
            Image(
                painter = rememberAsyncImagePainter(
                    model = ImageRequest.Builder(context)
                        .data(if (page == 0) R.drawable._d_face_center else R.drawable._d_face_pose)
                        .size(Size.ORIGINAL)
                        .build(),
                    imageLoader = imageLoader
                ),
                contentDescription = null,
                modifier = modifier.fillMaxWidth()
            )
        }

    }

}
