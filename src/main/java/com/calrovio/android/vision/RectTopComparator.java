/*
 * Orders Compose Rect values by top edge, smallest first.
 */
package com.calrovio.android.vision;

import androidx.compose.ui.geometry.Rect;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class RectTopComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // Both arguments are cast to Rect, so any other type throws ClassCastException.
        return ComparisonsKt.compareValues(Float.valueOf(((Rect) first).getTop()), Float.valueOf(((Rect) second).getTop()));
    }
}
