package com.valmeren.base.widget

import android.text.InputFilter
import android.text.Spanned

/**
 * Money input: digits and one decimal point, at most [decimals] digits after it, and no leading
 * point (".5" becomes "0.5").
 */
class CashierInputFilter(private val decimals: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val input = source.subSequence(start, end).toString()
        if (input.isEmpty()) return null
        val result = dest.substring(0, dstart) + input + dest.substring(dend)
        if (!result.matches(Regex("\\d*(\\.\\d{0,$decimals})?"))) return ""
        if (result.startsWith(".") && dstart == 0) return "0$input"
        return null
    }
}
