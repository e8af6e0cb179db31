/*
 * Lays out the start screen in one scrolling column whose children are spread from top to bottom
 * with SpaceBetween: the tinted app logo, the client logo when the SDK has one, then the help and
 * start buttons. The client logo is read from CalrovioSdk each time HomeBody composes, so the
 * column has four children with it and three without.
 */
package com.calrovio.android.ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.calrovio.android.HomeNavAction
import com.calrovio.android.NavigateHelpAction
import com.calrovio.android.R
import com.calrovio.android.api.CalrovioSdk
import com.calrovio.android.ui.components.ActionButton
import com.calrovio.android.ui.components.HelpButton
import com.calrovio.android.ui.theme.CalroVioColors

/**
 * Shows the app logo, an optional client logo, a Help button that calls onHelpVideos and a Start
 * button that calls onOpenAccount.
 */
@Composable
fun HomeBody(onOpenAccount: HomeNavAction, onHelpVideos: NavigateHelpAction) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(
                MaterialTheme.colors.background
            ),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The logo is drawn as an Icon so that it takes the CalroVioColors.primary tint. Its 24dp
        // height plus 32dp of padding above and below gives 88dp in all.
        Icon(
            painter = painterResource(id = R.drawable.ic_calrovio_logo),
            contentDescription = "Velora Logo",
            Modifier
                .padding(
                    horizontal = 16.dp,
                    vertical = 32.dp
                )
                .height(24.dp)
                .fillMaxWidth(),
            CalroVioColors.primary
        )
        // When clientLogo is null, no Image is added and SpaceBetween spreads the remaining three
        // children instead.
        CalrovioSdk.clientLogo?.asImageBitmap()?.let {
            // The 128dp vertical padding on each side plus the 128dp height make the client logo
            // take 384dp of the column's height.
            Image(
                bitmap = it,
                contentDescription = "Client Logo",
                modifier = Modifier
                    .padding(
                        horizontal = 0.dp,
                        vertical = 128.dp
                    )
                    .height(128.dp)
                    .fillMaxWidth()
            )
        }
        HelpButton(
            "Help",
            Modifier.padding(horizontal = 32.dp, vertical = 4.dp),
            painterResource(id = R.drawable.ic_help),
            onHelpVideos
        )
        // Unlike the call in HelpBody, this one passes an explicit Start label instead of relying
        // on ActionButton's default.
        ActionButton(
            modifier = Modifier.padding(bottom = 24.dp),
            label = "Start",
            onClick = onOpenAccount
        )
    }
}
