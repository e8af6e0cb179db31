/*
 * Wraps a no-argument lambda as a function object that runs it each time it is invoked.
 */
package com.calrovio.android.vision

internal class ActionAdapter(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
