/*
 * Shared callback whose invoke does nothing, for places that need a callback.
 */
package com.calrovio.android

object NoOpLambda : () -> Unit {
    override fun invoke() {
    }
}
