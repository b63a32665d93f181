package com.valmeren.message.utils

/**
 * Shortens text for list rows.
 */
object StringSubUtil {

    /** The text cut to maxLen characters with "…" after it; null gives "". */
    fun subFormatTextByLength(text: String?, maxLen: Int): CharSequence {
        if (text == null) return ""
        return if (text.length > maxLen) text.substring(0, maxLen) + "…" else text
    }
}
