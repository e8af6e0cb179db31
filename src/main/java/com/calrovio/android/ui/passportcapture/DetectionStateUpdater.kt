package com.calrovio.android.ui.passportcapture

import com.calrovio.android.vision.CaptureStep
import com.calrovio.android.vision.DetectionProgress

/** Gets the passport analyzer's progress and step for each frame. */
typealias DetectionStateUpdater = (DetectionProgress, CaptureStep) -> Unit
