/*
 * A clickable frame that inflates button_dotted_border into itself and configures it from XML
 * attributes and setter calls. Each constructor inflates first and applies attributes second,
 * because attribute handling looks up the inflated child views. textMarginTop starts from a medium
 * margin dimension, can be replaced by attribute index 1, and is reused by updateIconAndMargins to
 * restore margins. The address-style setters each show one text view when given content, and hide
 * and clear it otherwise.
 */
package com.evvivel.andromeda.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.data.StyleableAttributes
import app.data.ViewIds
import app.format.StringUtils
import com.evvivel.andromeda.R

class AddDottedBorderButton : FrameLayout {

    /**
     * This is the vertical margin of the text container. When XML sets index 1, it is also used as
     * the secondary text's end margin and the icon's start margin.
     */
    private var textMarginTop = 0

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
        applyAttributes(attrs)
    }


    private fun initView() {
        val defaultBackground = ContextCompat.getDrawable(context, R.drawable.square_dotted_border)
        textMarginTop = resources.getDimensionPixelOffset(R.dimen.margin_padding_size_medium)

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With a non-null root, inflate attaches the layout to this view and returns this view
        // itself. So the ripple background and clickability below apply to the whole button.
        val rootView = inflater.inflate(R.layout.button_dotted_border, this)
        rootView.background = ContextCompat.getDrawable(context, getThemeSelectableItemBackgroundResId())
        rootView.isClickable = true
    }

    @AttrRes
    @DrawableRes
    private fun getThemeSelectableItemBackgroundResId(): Int {
        val outValue = TypedValue()
        // resolveRefs = true follows references, so resourceId holds the final drawable id of the
        // theme's selectableItemBackground.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        return outValue.resourceId
    }


    private fun applyAttributes(attrs: AttributeSet) {
        val attributes = context.obtainStyledAttributes(attrs, StyleableAttributes.AddDottedBorderButton)

        val attributeCount = attributes.indexCount

        // indexCount and getIndex cover only attributes actually present in the XML, so absent
        // ones keep the layout's defaults.
        for (i in 0 until attributeCount) {
            val index = attributes.getIndex(i)

            // Indices into the StyleableAttributes.AddDottedBorderButton array
            when (index) {
                0 -> {
                    // Replaces the inner container's background. updateIconAndMargins(false) later
                    // clears it, and nothing in this class restores it.
                    findViewById<RelativeLayout>(ViewIds.container).background = attributes.getDrawable(index)
                }
                1 -> {
                    val textContainer: LinearLayout = findViewById(ViewIds.text_container)
                    val layoutParams = textContainer.layoutParams as RelativeLayout.LayoutParams

                    // One dimension drives both margins, with the current layout margins as
                    // fallbacks. For example, a 12px value gives top and bottom 12px, and then the
                    // secondary text's end margin and the icon's start margin become 12px too.
                    layoutParams.topMargin = attributes.getDimensionPixelSize(index, layoutParams.topMargin)
                    layoutParams.bottomMargin = attributes.getDimensionPixelSize(index, layoutParams.bottomMargin)

                    textMarginTop = layoutParams.topMargin

                    textContainer.layoutParams = layoutParams

                    val secondary: CustomFontTextView = findViewById(ViewIds.text_secondary)
                    val secondaryLayoutParams = secondary.layoutParams as LinearLayout.LayoutParams
                    secondaryLayoutParams.setMarginEnd(textMarginTop)

                    secondary.layoutParams = secondaryLayoutParams

                    val icon = findViewById<ImageView>(ViewIds.icon)
                    val iconLayoutParams = icon.layoutParams as RelativeLayout.LayoutParams
                    iconLayoutParams.marginStart = textMarginTop
                    icon.layoutParams = iconLayoutParams
                }
                2 -> {
                    // Falls back to visible when the boolean cannot be read.
                    setDrawableVisible(attributes.getBoolean(index, true))
                }
                3 -> {
                    val secondary: CustomFontTextView = findViewById(ViewIds.text_secondary)
                    // The size is applied in raw pixels, so the density conversion already done by
                    // getDimensionPixelSize is kept. An unreadable value gives 0.
                    secondary.setTextSize(TypedValue.COMPLEX_UNIT_PX, attributes.getDimensionPixelSize(index, 0).toFloat())
                }
                4 -> {
                    val container: RelativeLayout = findViewById(ViewIds.container)
                    val layoutParams = container.layoutParams as FrameLayout.LayoutParams
                    // Only the attribute's presence matters; its value is never read. This edits
                    // the container's existing FrameLayout params in place.
                    layoutParams.gravity = Gravity.CENTER
                }
                5 -> {
                    val textContainer: LinearLayout = findViewById(ViewIds.text_container)
                    // As with index 4, any value, even false, centers the text container's
                    // children.
                    textContainer.gravity = Gravity.CENTER
                }
                6 -> {
                    // getString can return null, in which case setPrimaryText still shows the
                    // view, with empty text.
                    setPrimaryText(attributes.getString(index))
                }
                7 -> {
                    setSecondaryText(attributes.getString(index))
                }
            }
        }

        // A TypedArray must be recycled after use, so no attribute can be read after this line.
        attributes.recycle()
    }

    private fun setDrawableVisible(visible: Boolean) {
        findViewById<ImageView>(ViewIds.icon).visibility = if (visible) View.VISIBLE else View.GONE;
    }

    /**
     * Showing the icon restores the textMarginTop margins. Hiding it also clears the container
     * background, and zeroes both margins unless keepMargins is true.
     */
    fun updateIconAndMargins(iconVisible: Boolean, keepMargins: Boolean = false) {
        val textContainer: LinearLayout = findViewById(ViewIds.text_container)
        val layoutParams = textContainer.layoutParams as RelativeLayout.LayoutParams

        if (iconVisible) {
            findViewById<ImageView>(ViewIds.icon).visibility = View.VISIBLE
            layoutParams.topMargin = textMarginTop
            layoutParams.bottomMargin = textMarginTop
        } else {
            findViewById<ImageView>(ViewIds.icon).visibility = View.GONE
            findViewById<RelativeLayout>(ViewIds.container).background = null
            if (keepMargins) {
                layoutParams.topMargin = textMarginTop
                layoutParams.bottomMargin = textMarginTop
            } else {
                layoutParams.topMargin = 0
                layoutParams.bottomMargin = 0
            }
        }
    }

    fun setCityState(city: String, state: String) {
        // The view is hidden only when both parts are empty; one non-empty part is enough to show
        // the joined text.
        if (city.isEmpty() && state.isEmpty()) {
            this.findViewById<CustomFontTextView>(ViewIds.city_state).visibility = View.GONE
            this.findViewById<CustomFontTextView>(ViewIds.city_state).text = ""
            return
        }
        this.findViewById<CustomFontTextView>(ViewIds.city_state).visibility = View.VISIBLE
        this.findViewById<CustomFontTextView>(ViewIds.city_state).text =
            StringUtils.joinNonEmpty(city, state, ", ")
    }

    fun setCountryZipCode(country: String, zipCode: String) {
        if (country.isEmpty() && zipCode.isEmpty()) {
            this.findViewById<CustomFontTextView>(ViewIds.country_zip_code).visibility = View.GONE
            this.findViewById<CustomFontTextView>(ViewIds.country_zip_code).text = ""
            return
        }
        this.findViewById<CustomFontTextView>(ViewIds.country_zip_code).visibility = View.VISIBLE
        this.findViewById<CustomFontTextView>(ViewIds.country_zip_code).text =
            StringUtils.joinNonEmpty(country, zipCode, ", ")
    }

    fun setTaxInfo(taxName: String, taxNumber: String) {
        // Unlike the location setters, tax info is hidden when either part is empty, so a name
        // without a number is not shown.
        if (taxName.isEmpty() || taxNumber.isEmpty()) {
            this.findViewById<CustomFontTextView>(ViewIds.tax_number).visibility = View.GONE
            this.findViewById<CustomFontTextView>(ViewIds.tax_number).text = ""
            return
        }
        this.findViewById<CustomFontTextView>(ViewIds.tax_number).visibility =
            View.VISIBLE
        // Two spaces separate name and number, so "VAT" and "12345" become "VAT  12345".
        this.findViewById<CustomFontTextView>(ViewIds.tax_number).text =
            String.format("%s  %s", taxName, taxNumber)
    }

    fun setAddress(address: String) {
        if (address.isEmpty()) {
            this.findViewById<CustomFontTextView>(ViewIds.address).visibility = View.GONE
            this.findViewById<CustomFontTextView>(ViewIds.address).text = ""
            return
        }
        this.findViewById<CustomFontTextView>(ViewIds.address).visibility =
            View.VISIBLE
        this.findViewById<CustomFontTextView>(ViewIds.address).text = address
    }

    fun setPrimaryText(text: CharSequence?) {
        // The view is always made visible, even for null or empty text; this setter has no hide
        // path.
        findViewById<CustomFontTextView>(ViewIds.text_primary).visibility = VISIBLE
        findViewById<CustomFontTextView>(ViewIds.text_primary).text = text
    }

    fun setSecondaryText(text: CharSequence?) {
        findViewById<CustomFontTextView>(ViewIds.text_secondary).visibility = VISIBLE
        findViewById<CustomFontTextView>(ViewIds.text_secondary).text = text
    }
}
