/*
 * Runs a composable content lambda with the updater, composer and change flags, then opens a
 * replaceable group keyed by groupKey.
 */
package com.calrovio.android;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SkippableUpdater;

import kotlin.jvm.functions.Function3;

public abstract class SkippableGroup {
    public static void invokeSkippableGroup(int changed, Function3 content, SkippableUpdater updater, Composer composer, int groupKey) {
        content.invoke(updater, composer, changed);
        composer.startReplaceableGroup(groupKey);
    }
}
