package com.calrovio.android.ui.facedetection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import com.calrovio.android.ui.utils.LayoutViewModel
import com.calrovio.android.vision.FaceDetectionMessage

/**
 * Content of the scaffold overlay.
 *
 * Lays out a bottom-aligned column with a black card that shows the face-detection status.
 * The card's position is reported through [TopBoundsTracker].
 *
 * @param overlayState State passed to [TopBoundsTracker].
 * @param onRetry Callback passed to [TopBoundsTracker].
 * @param faceResult Current [FaceDetectionMessage] result.
 * @param statusText Status text shown in the card.
 */
internal class ScaffoldOverlayLambda(
        private val overlayState: LayoutViewModel,
        private val onRetry: () -> Unit,
        private val faceResult: FaceDetectionMessage,
        private val statusText: String) {
    @Composable operator fun invoke(paddingValues: PaddingValues) {
        // fillMaxSize with Arrangement.Bottom pins the card to the bottom edge.
        Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally) {
            // The padding comes before onGloballyPositioned, so the reported bounds are inset by
            // 16dp on every side and leave out the outer margin.
            Card(
                    modifier =
                            Modifier.fillMaxWidth()
                                    .padding(16.dp)
                                    .onGloballyPositioned(
                                            remember(overlayState, onRetry) {
                                                // Keyed on overlayState and onRetry, so
                                                // recompositions reuse one tracker and
                                                // onGloballyPositioned gets the same callback; a new
                                                // tracker is made only when either key changes.
                                                TopBoundsTracker(overlayState, onRetry)
                                            }),
                    shape = RoundedCornerShape(16.dp),
                    backgroundColor = Color.Black) { StatusTextContent(faceResult, statusText) }
        }
    }

}
