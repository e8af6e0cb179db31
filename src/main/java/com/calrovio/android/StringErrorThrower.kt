/*
 * A callback that always throws an Exception carrying the given message, the same as ErrorThrower.
 */
package com.calrovio.android

object StringErrorThrower: (String) -> Nothing by {
    throw Exception(it)
}
