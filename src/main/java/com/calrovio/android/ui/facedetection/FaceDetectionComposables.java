package com.calrovio.android.ui.facedetection;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Two shared lambdas, each built once at class load under its own fixed group key.
 */
public abstract class FaceDetectionComposables {
    public static final ComposableLambda faceOvalContent = ComposableLambdaKt.composableLambdaInstance(2006061377, false, FaceDetectionComposables$faceOvalContent$1.INSTANCE);
    public static final ComposableLambda faceGuideContent = ComposableLambdaKt.composableLambdaInstance(-706392491, false, FaceDetectionComposables$faceGuideContent$1.INSTANCE);
}
