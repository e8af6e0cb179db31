/*
 * Stores groupKey as the composer's remembered value, then passes slotsIndex and onRelease to
 * Composer.apply, in that order.
 */
package com.calrovio.android;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public abstract class RememberUpdater {
    public static void rememberAndApply(int groupKey, Composer composer, int slotsIndex, Function2 onRelease) {
        composer.updateRememberedValue(groupKey);
        composer.apply(slotsIndex, onRelease);
    }
}
