/*
 * Draws a detection screen's status message as a black card pinned to the bottom of the screen,
 * and reports where that card lands through TopPositionListener. The listener gets screenState and
 * onClose, so changes in the card's layout reach the shared LayoutViewModel.
 */
package com.calrovio.android.ui.agent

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
import com.calrovio.android.vision.VerificationMessage

/**
 * Bottom overlay: a black rounded card holding OverlayTextContent for detectionSession, with a
 * position listener attached to the card.
 */
class StatusOverlayContent(
    val screenState: LayoutViewModel,
    private val onClose: () -> Unit,
    private val detectionSession: VerificationMessage
) {

    @Composable
    operator fun invoke(values: PaddingValues) {
        // Arrangement.Bottom keeps the card at the bottom of the full-size column.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Keyed on screenState and onClose, so recompositions pass the same listener instance
            // to onGloballyPositioned until one of those changes.
            val topPositionUpdater = remember(screenState, onClose) {
                TopPositionListener(screenState, onClose)
            }
            // The 16dp padding comes before onGloballyPositioned, so the reported coordinates are
            // those of the card itself, inset from the screen edges rather than the full-width
            // padded box.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 16.dp)
                    .onGloballyPositioned(topPositionUpdater),
                shape = RoundedCornerShape(16.dp),
                backgroundColor = Color.Black
            ) {
              OverlayTextContent(detectionSession)
            }
        }
    }
}
