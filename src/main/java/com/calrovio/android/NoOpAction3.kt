package com.calrovio.android

/**
 * Stateless callback with no effect; passport capture uses it to swallow back presses.
 */
object NoOpAction3 : () -> Unit {
    override fun invoke() {
    }
}
