package com.calrovio.android.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.calrovio.android.R
import com.calrovio.android.ui.utils.mirrorWhenRtl

// Back arrow shown in the top bar, mirrored for right-to-left layouts
internal val topBarNavIcon: @Composable () -> Unit = {
    Icon(
        painterResource(id = R.drawable.ic_arrow_back),
        contentDescription = "",
        modifier = Modifier.size(32.dp).mirrorWhenRtl(),
        tint = Color.White,
    )
}
