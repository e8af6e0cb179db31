package com.calrovio.android.ui.fingerprintdetection

import androidx.compose.ui.geometry.Rect
import com.calrovio.android.vision.FingerprintStatus

/** Gets the fingerprint handler's status for each frame, with the fingers' boxes when it has them. */
typealias FrameRectsUpdater = (FingerprintStatus, ArrayList<Rect>?) -> Unit
