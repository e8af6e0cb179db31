package com.calrovio.android

/** No-op back during terminal report (system back does not leave the flow). */
object BackHandlerNoOp : () -> Unit by {}
