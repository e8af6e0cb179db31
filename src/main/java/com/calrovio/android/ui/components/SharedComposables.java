package com.calrovio.android.ui.components;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Both lambdas are created at class load, so each getter returns the same instance on every call
 * and callers may compare by reference.
 */
public abstract class SharedComposables {
    public static final ComposableLambda primaryComposable = ComposableLambdaKt.composableLambdaInstance(2070435595, false, TopBarNavIconLambda.INSTANCE);
    public static final ComposableLambda secondaryComposable = ComposableLambdaKt.composableLambdaInstance(-700906010, false, TopBarLogoLambda.INSTANCE);

    public static ComposableLambda getPrimaryComposable() {
        return primaryComposable;
    }

    public static ComposableLambda getSecondaryComposable() {
        return secondaryComposable;
    }
}
