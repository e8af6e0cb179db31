package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.runtime.Composer

object FingerprintResultPreview : Function2<Composer?, Int, Unit> {
    /**
     * Always draws just TopBar with changed flags 0; changed is ignored.
     */
    override fun invoke(composer: Composer?, changed: Int) {
        TopBar(composer, 0)
    }
}
