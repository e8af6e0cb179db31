/*
 * Wraps the Compose column measure policy so that the horizontal alignment is always the start
 * alignment of the given Alignment companion.
 */
package com.calrovio.android.ui.agent;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

public abstract class AgentLayouts {

    // Builds a start-aligned column policy, then opens the caller's replaceable group.
    public static MeasurePolicy columnMeasurePolicy(Alignment.Companion companion, Arrangement.Vertical vertical,
            Composer composer, int changed, int groupKey) {
        MeasurePolicy policy = ColumnKt.columnMeasurePolicy(vertical, companion.getStart(), composer, changed);
        // The group opens only after the policy is built, so the caller must close it with a
        // matching endReplaceableGroup.
        composer.startReplaceableGroup(groupKey);
        return policy;
    }
}
