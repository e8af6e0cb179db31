/*
 * Sets two properties of a Compose UI node from outside the Compose UI module: the measure policy
 * through one composer, and the resolved composition locals through another. The file-level
 * suppression lets this code name ComposeUiNode's setters, which Compose keeps out of public
 * reach.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package com.calrovio.android

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode

abstract class ComposeNodeUpdater {
    companion object {
        /**
         * Applies value through composer and localMap through localsComposer. Then returns the
         * composite-key-hash setter for the caller to apply.
         */
        @JvmStatic
        @OptIn(ExperimentalComposeUiApi::class)
        internal fun updateNode(companion: ComposeUiNode.Companion, composer: Composer, value: MeasurePolicy, localsComposer: Composer, localMap: CompositionLocalMap): Function2<ComposeUiNode, Int, Unit> {
            // Updater.set writes only when the value differs from the one remembered in the
            // composer's slot, so an unchanged policy is not applied again.
            Updater<ComposeUiNode>(composer).set(value, companion.SetMeasurePolicy)
            Updater<ComposeUiNode>(localsComposer).set(localMap, companion.SetResolvedCompositionLocals)
            return companion.SetCompositeKeyHash
        }
    }
}
