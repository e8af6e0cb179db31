/*
 * Enumerates seven capture states; each ordinal follows the declaration order here.
 */
package com.calrovio.android.vision;

public enum CaptureStep {
    CAPTURING,
    POSITION_ISSUE,
    BLUR_ISSUE,
    PROMPT_BACK_SIDE,
    ANALYSING_CARD,
    DONE,
    PROMPT_SHOW_BACK_SIDE
}
