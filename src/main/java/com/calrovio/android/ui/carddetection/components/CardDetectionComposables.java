package com.calrovio.android.ui.carddetection.components;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Holds one shared preview lambda, assigned once in the static initializer when the class first
 * loads.
 */
public abstract class CardDetectionComposables {
    public static final ComposableLambda cardDetectionPreview;

    static {
        ComposableLambdaKt.composableLambdaInstance(-608140401, false, UnusedCardDetectionLambda.INSTANCE);
        cardDetectionPreview = ComposableLambdaKt.composableLambdaInstance(1928811177, false, DocumentCaptureLabel.INSTANCE);
    }
}
