package com.calrovio.android.ui.report;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Four shared lambdas for the report header, rows, footer and action. Each is created once when
 * the class loads and reused by every caller.
 */
public abstract class ReportComposables {
    public static final ComposableLambda reportHeader = ComposableLambdaKt.composableLambdaInstance(-1360661218, false, ReportSingletonLambda1.INSTANCE);
    public static final ComposableLambda reportRow = ComposableLambdaKt.composableLambdaInstance(-550948333, false, ReportRowLambda.INSTANCE);
    public static final ComposableLambda reportFooter = ComposableLambdaKt.composableLambdaInstance(-1115185348, false, ReportFooterLambda.INSTANCE);
    public static final ComposableLambda reportAction = ComposableLambdaKt.composableLambdaInstance(1737081004, false, ReportActionLambda.INSTANCE);
}
