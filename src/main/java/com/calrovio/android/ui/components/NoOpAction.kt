/*
 * A shared callback that does nothing when invoked, used as a default.
 */
package com.calrovio.android.ui.components

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
