/*
 * Discards every string it is invoked with, as a reusable no-op callback.
 */
package com.calrovio.android.api

object EmptyStringCallback: (String) -> Unit {
    override fun invoke(msg: String) {
        // NO-OP
    }
}
