/*
 * Adapts a plain callback into a function object; invoking it just forwards the call.
 */
package com.calrovio.android

/**
 * Runs the given callback once an upload has succeeded.
 */
class CallbackRunner(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
