/*
 * A spinner with a header label, inflated from a fixed layout. Each constructor inflates the
 * layout first and then applies the header text from the layout attributes. Both constructors need
 * a non-null AttributeSet, so the view can be created from XML but not with only a Context.
 */
package com.evvivel.andromeda.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Spinner
import app.data.StyleableAttributes
import app.data.ViewIds
import com.evvivel.andromeda.R

class SpinnerWithHeader : LinearLayout {
    /**
     * Set once the layout is inflated, so reading it is safe after construction.
     */
    lateinit var spinnerView: Spinner
        internal set
    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout(context)
        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout(context)
        readAttributes(attrs)
    }

    private fun inflateLayout(context: Context) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.spinner_with_header_and_underline, this, true)
        spinnerView = findViewCached(ViewIds.spinner) as Spinner
    }

    /**
     * Walks only the attributes present in the XML. Styleable index 0 becomes the header text, and
     * any other index is ignored. The array is recycled after the loop.
     */
    private fun readAttributes(attrs: AttributeSet): Unit = context.obtainStyledAttributes(attrs, StyleableAttributes.SpinnerWithHeader).run {
        (0 until indexCount).forEach { i ->
            when (val index = getIndex(i)) {
                0 -> {
                    setTextHeader(getString(index))
                }
            }
        }
        recycle()
    }

    private fun setTextHeader(text: String?) {
        val textView = findViewCached(ViewIds.header) as CustomFontTextView
        textView.text = text
    }

    // Looks up a child view once and remembers it by id
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A missing view caches null and is looked up again on the next call.
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }
}
