/*
 * Shows the birth-place question: a header and a card holding a Questionnaire whose options come
 * from VerificationApi.cities, with an action button at the bottom. The chosen answer is kept in
 * saveable state, and the button is enabled only while that answer is non-empty. A click stores
 * the answer in VerificationApi.city and calls verifyNameAndCity; the navigation callback runs
 * only from that call's first callback.
 */
package com.calrovio.android.ui.questionnaire.securityquestions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calrovio.android.BirthPlaceNavigation
import com.calrovio.android.api.EmptyStringCallback
import com.calrovio.android.api.VerificationApi
import com.calrovio.android.ui.components.CardWithBackdrop
import com.calrovio.android.ui.components.Header
import com.calrovio.android.ui.components.ActionButton
import com.calrovio.android.ui.questionnaire.Questionnaire

@Composable
fun BirthPlaceBody(
    onNextClick: BirthPlaceNavigation
) {
    // rememberSaveable keeps the answer across recomposition and configuration changes; the empty
    // string means nothing is chosen yet, so the button starts disabled.
    val selectionState = rememberSaveable { mutableStateOf("") }
    // SpaceBetween keeps the header and card at the top and pushes the button to the bottom of the
    // screen.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        Column(
            verticalArrangement = Arrangement.Top
        ) {
            Header("Enter your Place of Birth")
            CardWithBackdrop {
                Questionnaire(
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth(),
                    placeholder = "",
                    options = VerificationApi.cities,
                    onAnswerSelected = { selectionState.value = it }
                )
            }
        }
        // Button at the bottom
        ActionButton(
            modifier = Modifier.padding(bottom = 24.dp),
            enabled = (selectionState.value != ""),
            onClick = {
                with(VerificationApi) {
                    // The answer is assigned before verifyNameAndCity is called, so the value is
                    // already in place when that call runs.
                    this.city = selectionState.value
                    // Verify Name and City first
                    verifyNameAndCity(
                        {
                            // Navigation happens here inside the first callback, not directly in
                            // onClick.
                            onNextClick()
                        },
                        EmptyStringCallback
                    )
                }
            }
        )
    }
}
