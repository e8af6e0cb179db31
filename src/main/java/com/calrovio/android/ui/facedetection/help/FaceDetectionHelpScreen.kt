/*
 * A face detection help screen: a title at the top, a two-page swipeable area showing an animation
 * with a caption on each page, and an action button at the bottom that calls the navigation
 * callback. FaceDetectionHelpBody lays out the screen and gives FaceDetectionHelpAnimations a
 * weighted slot. FaceDetectionHelpAnimations creates one pager state and shares it between the
 * pager and its dot indicator. The screen's only output is the onNextClick call.
 */
package com.calrovio.android.ui.facedetection.help

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import com.calrovio.android.FaceDetectionNavigation
import com.calrovio.android.R
import com.calrovio.android.ui.components.ActionButton

@Composable
fun FaceDetectionHelpBody(
    onNextClick: FaceDetectionNavigation
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            modifier = Modifier
                .padding(top = 32.dp),
            text = stringResource(R.string.title_face_detection_help_screen),
            color = MaterialTheme.colors.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h5
        )

        // weight(1F) gives the pager area all the height left after the title and button are
        // measured, which keeps the button pinned to the bottom edge.
        FaceDetectionHelpAnimations(
            modifier = Modifier
                .weight(1F)
        )

        // onNextClick goes straight to the button's onClick, so a tap on this button is the only
        // way this screen triggers navigation.
        ActionButton(
            modifier = Modifier
                .padding(bottom = 24.dp),
            onClick = onNextClick
        )
    }
}

@OptIn(ExperimentalPagerApi::class)
@Composable
fun FaceDetectionHelpAnimations(
    modifier: Modifier
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {

        // The remembered state keeps the current page across recompositions. The same instance
        // drives both the pager and the indicator, so the dots follow swipes.
        val pagerState = rememberPagerState()

        // count must match the branches of the when below. The when has no else, so an index
        // without a branch would show an empty page: with count = 3, page 2 would be blank.
        HorizontalPager(
            count = 2,
            modifier = Modifier.weight(1F),
            state = pagerState
        ) { page ->
            when (page) {

                0 -> {
                    // The page column and the animation both reuse the caller's modifier chain
                    // rather than a fresh Modifier, and the animation adds a 160dp size and a
                    // white background to it.
                    Column(
                        modifier = modifier,
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A null contentDescription leaves the animation without a spoken label
                        // for accessibility services, so only the caption below describes the
                        // page.
                        AnimationComponent(
                            modifier = modifier
                                .size(160.dp)
                                .background(Color.White),
                            animationResId = R.raw.facescan_animation,
                            contentDescription = null
                        )
                        Text(
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .background(Color.White),
                            text = stringResource(R.string.subtext_face_detection_help),
                            style = MaterialTheme.typography.h6,
                            textAlign = TextAlign.Center
                        )
                    }
                }

                // This page differs from page 0 only in its animation resource. The caption string
                // is the same on both pages.
                1 -> {
                    Column(
                        modifier = modifier,
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        AnimationComponent(
                            modifier = modifier
                                .size(160.dp)
                                .background(Color.White),
                            animationResId = R.raw.facescan_animation_clean,
                            contentDescription = null
                        )
                        Text(
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .background(Color.White),
                            text = stringResource(R.string.subtext_face_detection_help),
                            style = MaterialTheme.typography.h6,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }


        // Draws one dot per pager page from the shared state and colours the current page's dot
        // with the theme's primary colour.
        HorizontalPagerIndicator(
            pagerState = pagerState,
            modifier = Modifier
                .padding(16.dp),
            activeColor = MaterialTheme.colors.primary
        )

        // The empty row holds no content but still takes up 32dp of fixed height below the
        // indicator.
        Row(
            modifier = Modifier.height(32.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
        }
    }
}
