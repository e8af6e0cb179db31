package com.calrovio.android.ui.utils;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Only utilPreview is stored in a field; it is assigned once in the static initializer when the
 * class loads.
 */
public abstract class UtilComposables {
    public static final ComposableLambda utilPreview;

    static {
        ComposableLambdaKt.composableLambdaInstance(801725320, false, FirstUnusedUtilLambda.INSTANCE);
        ComposableLambdaKt.composableLambdaInstance(858093699, false, SecondUnusedUtilLambda.INSTANCE);
        utilPreview = ComposableLambdaKt.composableLambdaInstance(1293026917, false, UtilPreviewLambda.INSTANCE);
    }
}
