package com.calrovio.android.ui.agent

import androidx.compose.material.Button
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class TryAgainDialogContent(val onClick: () -> Unit, val main: Int) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    override operator fun invoke(p1: Composer?, p2: Int) {
        // The button content is the shared header content, and a click goes to onClick.
        Button(onClick = onClick, content = AgentComposables.headerContent)
    }
}
