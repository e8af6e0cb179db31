package com.calrovio.android.ui.passportcapture

import androidx.compose.ui.geometry.Offset

/** Gets the passport outline's top-left and bottom-right corners as it is drawn. */
typealias OffsetChangeListener = (Offset, Offset) -> Unit
