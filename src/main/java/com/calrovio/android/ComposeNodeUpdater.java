package com.calrovio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function2;

public abstract class ComposeNodeUpdater {
    /**
     * Applies value through composer and localMap through localsComposer. Then returns the
     * composite-key-hash setter for the caller to apply.
     */
    public static Function2 updateNode(ComposeUiNode.Companion companion, Composer composer, MeasurePolicy value, Composer localsComposer, CompositionLocalMap localMap) {
        Updater.set_impl(composer, value, companion.getSetMeasurePolicy());
        Updater.set_impl(localsComposer, localMap, companion.getSetResolvedCompositionLocals());
        return companion.getSetCompositeKeyHash();
    }
}
