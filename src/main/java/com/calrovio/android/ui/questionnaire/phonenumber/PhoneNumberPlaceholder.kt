/*
 * Draws a fixed sample number as full-width teal text. The object's invoke operator lets callers
 * write PhoneNumberPlaceholder() as if it were a composable function call. @JvmStatic also makes
 * that call available to Java as a static method.
 */
package com.calrovio.android.ui.questionnaire.phonenumber

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.calrovio.android.ui.theme.CalroVioColors

/**
 * Sample of exactly 11 digits, the length PhoneNumberFilter accepts, styled like the field text
 * (h5, 1.sp spacing, centered).
 */
internal object PhoneNumberPlaceholder {
    @JvmStatic
    @Composable
    operator fun invoke() {
        Text(
            text = "03021234567",
            modifier = Modifier.fillMaxWidth(),
            color = CalroVioColors.teal,
            letterSpacing = 1.sp,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h5
        )
    }
}
