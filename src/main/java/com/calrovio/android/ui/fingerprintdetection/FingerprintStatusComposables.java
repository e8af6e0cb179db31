package com.calrovio.android.ui.fingerprintdetection;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Shared icon and label lambdas, each built once at class load with a fixed group key.
 */
public abstract class FingerprintStatusComposables {
    public static final ComposableLambda fingerprintIcon = ComposableLambdaKt.composableLambdaInstance(437859378, false, FingerprintResultPreview.INSTANCE);
    public static final ComposableLambda fingerprintLabel = ComposableLambdaKt.composableLambdaInstance(1428301246, false, FingerprintBitmapImage.INSTANCE);
}
