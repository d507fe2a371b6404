/*
 * Tokenizer for MultiAutoCompleteTextView that splits text on any character in a given separator
 * set. findTokenStart and findTokenEnd find the token around the cursor, and terminateToken
 * appends a separator and a space to a completed token while keeping its spans.
 */
package com.evvivel.andromeda.view.token

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.widget.MultiAutoCompleteTextView

class CharTokenizer(splitChar: CharArray) : MultiAutoCompleteTextView.Tokenizer {
    private val splitChars = ArrayList<Char>(splitChar.size)

    init {
        for (i in splitChar.indices) {
            this.splitChars.add(splitChar[i])
        }

    }

    override fun findTokenEnd(text: CharSequence, cursor: Int): Int {
        val len = text.length
        // The scan starts at the cursor, so it returns the first separator at or after it, or the
        // text length if there is none.
        for (i in cursor until len) {
            if (this.splitChars.contains(text[i])) {
                return i
            }
        }

        return len
    }

    override fun findTokenStart(text: CharSequence, cursor: Int): Int {
        var i = cursor

        while (i > 0 && !this.splitChars.contains(text[i - 1])) {
            --i
        }

        // Spaces after the separator are skipped, but never past the cursor. For "a, bc" with
        // separator ',' and cursor 5, the first loop stops at 2 and this loop moves to 3.
        while (i < cursor && text[i] == ' ') {
            ++i
        }

        return i
    }

    override fun terminateToken(text: CharSequence): CharSequence {
        var i = text.length

        while (i > 0 && text[i - 1] == ' ') {
            --i
        }

        // Trailing spaces are ignored here, so "x, " already counts as terminated and is returned
        // unchanged.
        if (i > 0 && this.splitChars.contains(text[i - 1])) {
            return text
        } else {
            var splitChar: Char
            // A leading space in the set is passed over when choosing the separator to append, so
            // the set [' ', ','] appends ", ".
            splitChar = if (this.splitChars.size > 1 && this.splitChars[0] == ' ') {
                this.splitChars[1]
            } else {
                this.splitChars[0]
            }

            val res = StringBuilder().append(splitChar).append(" ").toString()
            return if (text is Spanned) {
                val sp = SpannableString(text.toString() + res)
                // The spans of the original text are copied onto the longer string at the same
                // offsets.
                TextUtils.copySpansFrom(text as Spanned, 0, text.length, Any::class.java, sp, 0)
                sp
            } else {
                text.toString() + res
            }
        }
    }
}
