package com.calrovio.android.ui.agent;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Each lambda is built once when the class loads and reused by every caller. The first argument is
 * its group key, and false turns off tracking.
 */
public abstract class AgentComposables {
    public static final ComposableLambda headerContent = ComposableLambdaKt.composableLambdaInstance(1995009293, false, AgentComposables$headerContent$1.INSTANCE);
    public static final ComposableLambda bodyContent = ComposableLambdaKt.composableLambdaInstance(797010041, false, AgentComposables$bodyContent$1.INSTANCE);
    public static final ComposableLambda footerContent = ComposableLambdaKt.composableLambdaInstance(2016617488, false, AgentComposables$footerContent$1.INSTANCE);
    public static final ComposableLambda actionContent = ComposableLambdaKt.composableLambdaInstance(1586959182, false, AgentComposables$actionContent$1.INSTANCE);
    public static final ComposableLambda iconContent = ComposableLambdaKt.composableLambdaInstance(-1412904836, false, AgentComposables$iconContent$1.INSTANCE);
}
