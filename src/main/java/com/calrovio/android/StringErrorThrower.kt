package com.calrovio.android

/**
 * Same behaviour as ErrorThrower: every call throws Exception with the message.
 */
object StringErrorThrower: (error : String) -> Nothing by {
    throw Exception(it)
}
