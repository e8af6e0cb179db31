package com.calrovio.android.ui.passportcapture.components;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Holds one shared preview lambda, assigned once in the static initializer when the class first
 * loads.
 */
public abstract class PassportCaptureComposables {
    public static final ComposableLambda passportPreview;

    static {
        ComposableLambdaKt.composableLambdaInstance(2086057096, false, UnusedPassportCaptureLambda.INSTANCE);
        passportPreview = ComposableLambdaKt.composableLambdaInstance(1385755298, false, DocumentCaptureStepLambda.INSTANCE);
    }
}
