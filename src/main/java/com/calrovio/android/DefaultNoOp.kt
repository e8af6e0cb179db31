package com.calrovio.android

/** No-op action. */
object DefaultNoOp : () -> Unit by { }
