/*
 * Each action is a singleton object, so every caller receives the same instance. Each invoke
 * returns Unit, and TextFieldValueHolder ignores the string it is given.
 */
package com.calrovio.android.ui.help

/**
 * The help screen's click handlers that change nothing: the screen holds no content for its two
 * help buttons, the dropdown box opens itself, and its field is read-only.
 */
object OpenAccountClickAction : () -> Unit {
    override fun invoke() = Unit
}

object OpenAccountInfoClickAction : () -> Unit {
    override fun invoke() = Unit
}

object ExpandClickAction : () -> Unit {
    override fun invoke() = Unit
}

object TextFieldValueHolder : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
