/*
 * Repeats the first six CaptureStep constants in the same order, then adds five more.
 */
package com.calrovio.android.vision;

public enum ExtendedCaptureStep {
    CAPTURING,
    POSITION_ISSUE,
    BLUR_ISSUE,
    PROMPT_BACK_SIDE,
    ANALYSING_CARD,
    DONE,
    BARCODE_ISSUE,
    VALIDATION_ERROR,
    AREA_ISSUE,
    HOLD,
    CAPTURED
}
