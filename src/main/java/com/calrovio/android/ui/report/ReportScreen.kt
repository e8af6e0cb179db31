/*
 * Shows the result of an identity verification session as a Compose screen. ReportBody starts a
 * single session fetch, sends report updates into the view model's results, and shows a spinner
 * until the visibility flag clears, then a Scaffold with the report content. Verification and
 * Details each walk a fixed list of keys and show only the entries present in their map, in list
 * order. StatusHeader and VerificationField use the same status-to-icon and status-to-colour
 * mapping. CardWithBackdrop draws a rounded band behind an elevated card.
 */
package com.calrovio.android.ui.report

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.calrovio.android.EndFlowAction
import com.calrovio.android.R
import com.calrovio.android.api.SessionApi
import com.calrovio.android.api.CalrovioSdk
import com.calrovio.android.api.VerificationStatus
import com.calrovio.android.ui.theme.CalroVioColors
import com.calrovio.android.ui.utils.mirrorWhenRtl

@Composable
fun ReportBody(
    model: ReportViewModel = viewModel(),
    onFinish: EndFlowAction
) {
    // The session is fetched only once per view model.
    if (!model.isBusy.value) {
        // The flag is set before the request starts, so a recomposition while the fetch is still
        // running skips this block instead of sending a second request.
        model.isBusy.value = true
        // The error callback does nothing, so on failure no callback here touches the visibility
        // flag or the results.
        SessionApi.fetchSession(
            onSuccess = { model.isVisible.dismiss() },
            onReportUpdate = { ocr, checks, status -> model.results.update(ocr, checks, status) },
            onError = { }
        )
    }

    // While this flag is true, only the spinner is shown. The success callback calls dismiss on
    // the flag to let the report appear.
    if (model.isVisible.value) {
        ProgressDialog()
    } else {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = ReportComposables.reportTopBar
        ) {
            // ReportBodyContent returns a function of the Scaffold's content padding, and that
            // function is called right away with the padding value.
            ReportBodyContent(model = model, onFinish = onFinish)(it)
        }
    }
}

@Composable
fun Verification(verificationStatuses: Map<String, VerificationStatus>) {
    // This list fixes the display order. A status whose key is not listed here is never shown, and
    // a listed key missing from the map is skipped.
    val stepTypes = listOf(
        "face_liveness",
        "document_capture",
        "document_authenticity",
        "document_backside_capture",
        "data_extraction",
        "id_to_selfie_matching",
        "fingerprint_capture",
        "agent_verification"
    )

    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top
    ) {
        for (stepType in stepTypes) {
            if (verificationStatuses.containsKey(stepType)) {
                // A key becomes its label by turning underscores into spaces and uppercasing, so
                // "id_to_selfie_matching" becomes "ID TO SELFIE MATCHING".
                val stepName = stepType.replace("_", " ").uppercase()
                // The non-null assertion cannot fail, because containsKey was checked just above.
                val status = verificationStatuses[stepType]!!
                VerificationField(stepName, status)
            }
        }
    }
}

@Composable
fun Details(ocrResults: Map<String, String>) {
    // These keys must match the OCR map's keys exactly, including case and spaces, or the field is
    // silently left out.
    val keys = listOf(
        "Name",
        "Gender",
        "Father Name",
        "Husband Name",
        "Date of Birth",
        "Date of Issue",
        "Date of Expiry",
        "Country of Stay",
        "Identity Number"
    )

    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top
    ) {
        // OCR fields appear only when the SDK's configured step types include document capture.
        // Otherwise the column holds just the session ID.
        if (CalrovioSdk.stepTypes.contains("document_capture")) {
            for (key in keys) {
                if (ocrResults.containsKey(key)) {
                    val value = ocrResults[key]!!
                    DetailField(key, value)
                }
            }
        }

        // The session ID row is always shown and always comes last, whatever the OCR map contains.
        DetailField("Session ID", CalrovioSdk.sessionId.toString())
    }
}

@Composable
fun TopBar(@Suppress("UNUSED_PARAMETER") onNavigateUp: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .background(CalroVioColors.primary)
    ) {
        // RoundedCornerShape(45) rounds each corner by 45 percent of the logo surface's size, so
        // the logo is clipped to a near-circle.
        Surface(
            modifier = Modifier.align(Alignment.Center),
            shape = RoundedCornerShape(45),
            color = Color.Transparent,
            content = ReportComposables.clientLogo
        )
    }
}

@Composable
fun StatusHeader(status: VerificationStatus) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(CalroVioColors.primary),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        val imageModifier = Modifier.size(48.dp).mirrorWhenRtl()
        // Each of these three when expressions is exhaustive over the enum. A new
        // VerificationStatus value will not compile until every branch set, here and in
        // VerificationField, handles it.
        val imageResId = when (status) {
            VerificationStatus.VERIFIED -> R.drawable.ic_passed
            VerificationStatus.PENDING -> R.drawable.ic_pending
            VerificationStatus.NOT_VERIFIED -> R.drawable.ic_failed
        }
        val imagePainter = painterResource(imageResId)
        val imageColor = when (status) {
            VerificationStatus.VERIFIED -> CalroVioColors.green
            VerificationStatus.PENDING -> CalroVioColors.yellow
            VerificationStatus.NOT_VERIFIED -> CalroVioColors.red
        }

        // The empty content description gives accessibility services no label for the icon. The
        // status is still read out through the text below it.
        Icon(
            painter = imagePainter,
            contentDescription = "",
            modifier = imageModifier,
            tint = imageColor
        )

        val textModifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
        val text = when (status) {
            VerificationStatus.VERIFIED -> "Verified Successfully"
            VerificationStatus.PENDING -> "Verification Pending"
            VerificationStatus.NOT_VERIFIED -> "Not Verified"
        }

        Text(
            modifier = textModifier,
            text = text,
            style = MaterialTheme.typography.h5,
            color = Color.White,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun CardWithBackdrop(
    backdropColor: Color,
    content: @Composable () -> Unit
) {
    Box {
        // Keying remember on the colour keeps the same draw lambda across recompositions, and
        // builds a new one only when backdropColor changes.
        val onDraw = remember(backdropColor) {
            { scope: DrawScope ->
                scope.drawRoundRect(
                    color = backdropColor,
                    topLeft = Offset(48F, 16F),
                    size = Size(scope.size.width - 72F, 112F),
                    cornerRadius = CornerRadius(24F, 24F)
                )
            }
        }

        // The canvas is laid down first inside the Box, so the card in the Column below is drawn
        // over the primary-coloured strip and the band.
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(128.dp)
                .background(CalroVioColors.primary),
            onDraw = onDraw
        )

        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.Top
        ) {
            // The 8 dp Column padding plus this 16 dp padding gives 24 dp of space around the
            // card.
            Card(
                modifier = Modifier.padding(16.dp),
                shape = RoundedCornerShape(24.dp),
                elevation = 16.dp
            ) {
                content()
            }
        }
    }
}

@Composable
fun ProgressDialog() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            color = CalroVioColors.primary
        )
    }
}

@Composable
fun VerificationField(key: String, value: VerificationStatus) {
    // SpaceBetween pushes the label to the start and the icon to the end of the row, whatever the
    // label's length.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp, horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = key,
            style = MaterialTheme.typography.body1,
            color = MaterialTheme.colors.onSurface,
            textAlign = TextAlign.Left
        )

        // mirrorWhenRtl is applied to the status icon so it follows right-to-left layouts, the
        // same as in StatusHeader.
        val imageModifier = Modifier.size(32.dp).mirrorWhenRtl()
        val imageResId = when (value) {
            VerificationStatus.VERIFIED -> R.drawable.ic_passed
            VerificationStatus.PENDING -> R.drawable.ic_pending
            VerificationStatus.NOT_VERIFIED -> R.drawable.ic_failed
        }
        val imagePainter = painterResource(imageResId)
        val imageColor = when (value) {
            VerificationStatus.VERIFIED -> CalroVioColors.green
            VerificationStatus.PENDING -> CalroVioColors.yellow
            VerificationStatus.NOT_VERIFIED -> CalroVioColors.red
        }

        Icon(
            painter = imagePainter,
            contentDescription = "",
            modifier = imageModifier,
            tint = imageColor
        )
    }
}

@Composable
fun DetailField(key: String, value: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp, horizontal = 16.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // The label is drawn bold in the secondary colour, and the value below it in the surface
        // text colour. Each Text has 6 dp of top padding.
        Text(
            modifier = Modifier.padding(top = 6.dp),
            text = key,
            style = MaterialTheme.typography.body1,
            color = CalroVioColors.secondary,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Left
        )

        Text(
            modifier = Modifier.padding(top = 6.dp),
            style = MaterialTheme.typography.body1,
            color = MaterialTheme.colors.onSurface,
            textAlign = TextAlign.Left,
            text = value
        )
    }
}
