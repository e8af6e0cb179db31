/*
 * An object, so every use shares one instance, which holds nothing.
 */
package com.calrovio.android

/**
 * Stateless callback with no effect; the capture screens use it to swallow back presses.
 */
object IgnoreBackPress : () -> Unit {
    override fun invoke() {
    }
}
