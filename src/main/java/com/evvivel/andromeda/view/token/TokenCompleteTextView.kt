/*
 * Chip-style input field. A text watcher turns typed text that ends with the split character into
 * token spans, and each span draws a view over its label. Tokens exist only as spans in the
 * Editable, so the text is the whole state, and pendingStart finds where untokenized text begins,
 * at the end of the last span. Before each user edit is tokenized, any token whose text was
 * changed is removed. Edits the view makes itself set internalEdit first, so the watcher skips
 * them.
 */
package com.evvivel.andromeda.view.token

import android.content.Context
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.MultiAutoCompleteTextView

/**
 * Text field that turns each entry, ended by [splitChar] or by [performCompletion], into a token
 * object drawn as the view that [createViewForToken] makes.
 */
abstract class TokenCompleteTextView<T> : MultiAutoCompleteTextView {

    enum class DeletionStyle { Clear, PartialCompletion, ToString, _Parent }

    /**
     * None leaves touches to the parent and Delete removes the touched token; Select and
     * SelectDeselect both select the token's text.
     */
    enum class TokenClickStyle { None, Delete, Select, SelectDeselect }

    var performBestGuessCompletion = true
    var shouldFocusNext = false
    var deletionStyle = DeletionStyle._Parent
    var tokenClickStyle = TokenClickStyle.None
    /**
     * The setter swaps the tokenizer so that the parent's completion splits on the same character.
     */
    var splitChar: Char = ','
        set(value) {
            field = value
            setTokenizer(CharTokenizer(charArrayOf(value)))
        }

    /**
     * True while the view edits its own text, so afterTextChanged ignores those edits instead of
     * reacting to them again.
     */
    private var internalEdit = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // A property initializer does not run the setter, so the first tokenizer has to be set
        // here.
        setTokenizer(CharTokenizer(charArrayOf(splitChar)))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (internalEdit) return
                removeBrokenTokens(s)
                // The search starts after the last token. For example, typing "Ann," into an empty
                // field finds ',' at 3, and tokenize replaces everything through the comma.
                val split = s.indexOf(splitChar, pendingStart(s))
                if (split >= 0) {
                    tokenize(s, split, split + 1)
                }
            }
        })
    }

    protected abstract fun createViewForToken(token: T?): View

    protected abstract fun createTokenFromText(text: String): T

    /**
     * The tokens in the order they stand in the text.
     */
    @Suppress("UNCHECKED_CAST")
    fun getObjects(): List<T> {
        val text = text ?: return emptyList()
        // getSpans does not promise text order, so the spans are sorted by their start; the cast
        // is unchecked because TokenSpan stores Any?.
        return text.getSpans(0, text.length, TokenSpan::class.java)
            .sortedBy { text.getSpanStart(it) }
            .map { it.token as T }
    }

    fun addObject(token: T) {
        val text = text ?: return
        // Labels the appended token with toString() and does not call createTokenFromText.
        insertToken(text, text.length, text.length, token, token.toString())
    }

    /**
     * Turns the text typed after the last token into a token.
     */
    override fun performCompletion() {
        val text = text ?: return
        tokenize(text, text.length, text.length)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val text = text
        if (event.action == MotionEvent.ACTION_UP && text != null && tokenClickStyle != TokenClickStyle.None) {
            val offset = getOffsetForPosition(event.x, event.y)
            // Only a span covering the touched offset counts; a hit consumes the event.
            text.getSpans(offset, offset, TokenSpan::class.java).firstOrNull()?.let { span ->
                if (tokenClickStyle == TokenClickStyle.Delete) {
                    removeToken(text, span)
                } else {
                    setSelection(text.getSpanStart(span), text.getSpanEnd(span))
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Returns the end of the last token, or 0 when there is none.
     */
    private fun pendingStart(text: Spanned): Int =
        text.getSpans(0, text.length, TokenSpan::class.java).maxOfOrNull { text.getSpanEnd(it) } ?: 0

    private fun tokenize(text: Editable, end: Int, replaceEnd: Int) {
        val start = pendingStart(text)
        // end is exclusive. replaceEnd is one past it when the separator must go too, and equals
        // it when called from performCompletion.
        val entry = text.substring(start, end).trim()
        if (entry.isEmpty()) {
            internalEdit = true
            // A blank entry makes no token; only the pending whitespace and the separator are
            // deleted.
            text.delete(start, replaceEnd)
            internalEdit = false
        } else {
            insertToken(text, start, replaceEnd, createTokenFromText(entry), entry)
        }
    }

    private fun insertToken(text: Editable, start: Int, end: Int, token: T, label: String) {
        internalEdit = true
        // The label gets a trailing space and the span covers only the label: from an empty field,
        // "Ann" becomes "Ann " with a span over [0,3) that records length 3.
        text.replace(start, end, "$label ")
        // Before layout the width is 0, so the span falls back to the screen width.
        val maxWidth = if (width > 0) width - paddingLeft - paddingRight else resources.displayMetrics.widthPixels
        text.setSpan(TokenSpan(createViewForToken(token), maxWidth, token, label.length), start, start + label.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        internalEdit = false
        setSelection(text.length)
    }

    private fun removeToken(text: Editable, span: TokenSpan) {
        internalEdit = true
        val start = text.getSpanStart(span)
        val end = text.getSpanEnd(span)
        text.removeSpan(span)
        // Also deletes the space after the label; minOf keeps the end inside the text.
        text.delete(start, minOf(end + 1, text.length))
        internalEdit = false
    }

    /**
     * A token whose text was partly deleted is removed as a whole.
     */
    private fun removeBrokenTokens(text: Editable) {
        for (span in text.getSpans(0, text.length, TokenSpan::class.java)) {
            // A span's range changes when text inside it is edited. With "Ann", one deleted letter
            // leaves a span of length 2 instead of 3, so the whole token is removed.
            if (text.getSpanEnd(span) - text.getSpanStart(span) != span.length) {
                removeToken(text, span)
            }
        }
    }

    /**
     * length is the label's length at insertion, which removeBrokenTokens compares against.
     */
    private class TokenSpan(view: View, maxWidth: Int, val token: Any?, val length: Int) : ViewReplacementSpan(view, maxWidth)
}
