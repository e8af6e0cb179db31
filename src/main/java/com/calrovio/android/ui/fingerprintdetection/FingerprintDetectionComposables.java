package com.calrovio.android.ui.fingerprintdetection;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Four shared lambdas, one per fingerprint status, each built once at class load. Only the idle
 * lambda has a getter; the others are read through the public fields.
 */
public abstract class FingerprintDetectionComposables {
    public static final ComposableLambda fingerprintIdle = ComposableLambdaKt.composableLambdaInstance(-613884456, false, VisibilityContentLambda.INSTANCE);
    public static final ComposableLambda fingerprintScanning = ComposableLambdaKt.composableLambdaInstance(422181947, false, FingerprintDetectionComposables$fingerprintScanning$1.INSTANCE);
    public static final ComposableLambda fingerprintSuccess = ComposableLambdaKt.composableLambdaInstance(-1213020593, false, FingerprintDetectionComposables$fingerprintSuccess$1.INSTANCE);
    public static final ComposableLambda fingerprintError = ComposableLambdaKt.composableLambdaInstance(930537698, false, FingerprintDetectionComposables$fingerprintError$1.INSTANCE);

    public static ComposableLambda getFingerprintIdle() {
        return fingerprintIdle;
    }
}
