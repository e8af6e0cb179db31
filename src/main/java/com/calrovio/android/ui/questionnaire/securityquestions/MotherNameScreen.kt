package com.calrovio.android.ui.questionnaire.securityquestions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.calrovio.android.MotherNameNavigation
import com.calrovio.android.api.VerificationApi
import com.calrovio.android.ui.components.CardWithBackdrop
import com.calrovio.android.ui.components.Header
import com.calrovio.android.ui.components.ActionButton
import com.calrovio.android.vision.ErrorLogger

@Composable
fun MotherNameBody(onNextClick: MotherNameNavigation) {

    val question = "Enter your Mother's Maiden Name"
    // rememberSaveable keeps the typed answer across configuration changes. The loading flag uses
    // plain remember, so it resets to true and the data loads again.
    val answer = rememberSaveable { mutableStateOf("") }

    // true until the verification data has been loaded
    val isLoading = remember { mutableStateOf(true) }
    // Only the success callback clears this flag and swaps the spinner for the form. While it
    // stays true, every recomposition reaches this branch again.
    if (isLoading.value) {
        VerificationApi.loadVerificationData(
            { isLoading.value = false },
            ErrorLogger
        )
        ProgressDialog()
    } else {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Header(question)
                CardWithBackdrop {
                    MotherNameContent(answer)()
                }
            }
            // Next is enabled only for a non-empty answer, and whitespace counts as non-empty. The
            // action is rebuilt only when onNextClick changes, since answer stays the same state
            // object.
            ActionButton(
                Modifier
                    .padding(bottom = 24.dp), enabled = answer.value != "",
                onClick = remember(answer, onNextClick) { MotherNameNextAction(onNextClick, answer) }
            )
        }
    }
}

@Composable
fun ProgressDialog() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = MaterialTheme.colors.onSurface)
    }
}
