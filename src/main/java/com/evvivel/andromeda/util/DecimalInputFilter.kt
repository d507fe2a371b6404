/*
 * Builds the text the edit would produce and counts the characters after its first point.
 * Returning null keeps the typed input, and returning "" drops it.
 */
package com.evvivel.andromeda.util

import android.text.InputFilter
import android.text.Spanned

/**
 * Rejects an edit that would leave more than [decimals] digits after the decimal point; with 0 no
 * decimal point is accepted.
 */
class DecimalInputFilter(private val decimals: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        val point = result.indexOf('.')
        if (point < 0) return null
        // With decimals 2 and "12.3", typing "4" gives "12.34", two digits after the point, so it
        // is accepted. Typing "5" next would make three, so it is dropped.
        return if (decimals > 0 && result.length - point - 1 <= decimals) null else ""
    }
}
