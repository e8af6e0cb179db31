/*
 * Shared no-op callback for parameters that need a () -> Unit.
 */
package com.calrovio.android.ui.fingerprintdetection

val EmptyAction: () -> Unit = {}
