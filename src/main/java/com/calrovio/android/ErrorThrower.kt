/*
 * A callback that always throws an Exception carrying the given message, so it never returns.
 */
package com.calrovio.android

object ErrorThrower: (String) -> Nothing by {
throw Exception(it)
}
