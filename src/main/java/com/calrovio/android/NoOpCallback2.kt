package com.calrovio.android

/**
 * Stateless singleton callback; invoking it has no effect.
 */
object NoOpCallback2 : () -> Unit {
    override fun invoke() {
    }
}
