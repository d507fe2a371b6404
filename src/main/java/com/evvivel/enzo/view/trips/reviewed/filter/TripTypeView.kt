/*
 * Row view for one trip type: an icon, a name, optional top and bottom dividers and a check image.
 * The checked state is the check image's visibility, not a separate field. Both constructors
 * inflate the row into this view before applying the XML attributes, because every attribute
 * targets a child view from that layout. toggle and setChecked let FilterActivity read and flip
 * the state.
 */
package com.evvivel.enzo.view.trips.reviewed.filter

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.evvivel.enzo.R

class TripTypeView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout()
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
        applyAttributes(attrs)
    }

    private fun inflateLayout() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.layout_trip_type, this)
    }

    private fun applyVisibility(isVisible: Boolean, view: View) {
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun applyAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TripTypeView)

        // Only attributes actually set in XML are visited, so unset ones keep the layout's
        // defaults.
        for (attrIndex in 0 until typedArray.indexCount) {
            when (val attr = typedArray.getIndex(attrIndex)) {
                // The starting checked state comes from XML and defaults to unchecked.
                R.styleable.TripTypeView_tripTypeEnabled -> setChecked(typedArray.getBoolean(attr, false))
                R.styleable.TripTypeView_tripTypeCategoryName -> findViewById<TextView>(R.id.type_name).text =
                    typedArray.getString(attr) ?: ""
                R.styleable.TripTypeView_tripTypeIcon -> findViewById<ImageView>(R.id.type_icon).setImageDrawable(
                    typedArray.getDrawable(attr)
                )
                R.styleable.TripTypeView_tripTypeTextColor -> findViewById<TextView>(R.id.type_name).setTextColor(
                    typedArray.getColor(
                        attr,
                        Color.TRANSPARENT
                    )
                )
                R.styleable.TripTypeView_tripTypeShowBottomDivider -> applyVisibility(
                    typedArray.getBoolean(attr, false),
                    findViewById(R.id.bottom_divider)
                )
                R.styleable.TripTypeView_tripTypeShowTopDivider -> applyVisibility(
                    typedArray.getBoolean(attr, false),
                    findViewById(R.id.top_divider)
                )
            }
        }

        // The TypedArray must be recycled once all values are read.
        typedArray.recycle()
    }

    fun toggle(): Boolean {
        // Any visibility other than VISIBLE counts as unchecked, so an INVISIBLE check becomes
        // checked and VISIBLE.
        val isChecked = findViewById<ImageView>(R.id.checkbox).visibility != View.VISIBLE
        setChecked(isChecked)
        return isChecked
    }

    fun setChecked(isChecked: Boolean) {
        findViewById<ImageView>(R.id.checkbox).visibility = if (isChecked) View.VISIBLE else View.GONE
    }

}
