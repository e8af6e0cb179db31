/*
 * Wraps a two-Boolean callback and forwards each invoke unchanged to the wrapped function.
 */
package com.calrovio.android

class BooleanPairAdapter(private val function: (Boolean, Boolean) -> Unit) : (Boolean, Boolean) -> Unit by function
