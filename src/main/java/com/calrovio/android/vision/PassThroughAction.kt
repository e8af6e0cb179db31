/*
 * Wraps a no-argument action and runs it unchanged on invoke.
 */
package com.calrovio.android.vision

class PassThroughAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
