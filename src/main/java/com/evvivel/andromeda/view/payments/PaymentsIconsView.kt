/*
 * Custom ConstraintLayout that inflates a row of payment-method icons and shows or hides each icon
 * from boolean XML attributes. Both constructors inflate the layout first and then read the
 * attributes, because the attribute step looks up the inflated children by id.
 */
package com.evvivel.andromeda.view.payments

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evvivel.andromeda.R

class PaymentsIconsView : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout(context)
        // This must run after inflateLayout, because applyAttributes calls findViewById on the
        // inflated children and would find none before they exist.
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout(context)
        applyAttributes(attrs)
    }

    private fun inflateLayout(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the inflated icons become direct children of this layout and
        // findViewById on this view resolves their ids.
        inflater.inflate(R.layout.layout_credit_card_with_icons_view, this, true)
    }

    private fun setIconVisibility(imageView: ImageView, typedArray: TypedArray, key: Int) {
        val isTrue = typedArray.getBoolean(key, false)
        // GONE rather than INVISIBLE, so a hidden icon takes no space and the remaining icons
        // close up.
        imageView.visibility = if (isTrue) View.VISIBLE else View.GONE
    }

    private fun applyAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PaymentsIconsView)
        // indexCount and getIndex cover only the attributes actually set in XML, so an icon whose
        // attribute is omitted keeps the visibility its layout file gives it.
        for (i in 0 until typedArray.indexCount) {
            when (val key = typedArray.getIndex(i)) {
                R.styleable.PaymentsIconsView_visa -> setIconVisibility(findViewById(R.id.ic_visa), typedArray, key)
                R.styleable.PaymentsIconsView_american_express -> setIconVisibility(findViewById(R.id.ic_amex), typedArray, key)
                R.styleable.PaymentsIconsView_discover -> setIconVisibility(findViewById(R.id.ic_discover), typedArray, key)
                R.styleable.PaymentsIconsView_mastercard -> setIconVisibility(findViewById(R.id.ic_mastercard), typedArray, key)
                R.styleable.PaymentsIconsView_ach -> setIconVisibility(findViewById(R.id.ic_ach), typedArray, key)
                R.styleable.PaymentsIconsView_google_pay -> setIconVisibility(findViewById(R.id.ic_googlepay), typedArray, key)
                R.styleable.PaymentsIconsView_apple_pay -> setIconVisibility(findViewById(R.id.ic_applepay), typedArray, key)
            }
        }
        // The TypedArray is recycled once every attribute has been read, and it is not touched
        // after this.
        typedArray.recycle()
    }
}
