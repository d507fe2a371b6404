/*
 * A compound view that inflates a layout holding an image button and a name label into itself,
 * then configures them from XML attributes. Both constructors inflate before applying attributes,
 * because every setter looks up the inflated children by id. Icon, background, label and size come
 * only from XML, while the enabled state can also be changed later through setDisabled. Clicks on
 * the image button reach an OnButtonClickListener through a private adapter.
 */
package com.evvivel.enzo.view.trips.unreviewed

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.evvivel.enzo.R

class TripCategorizationButton : RelativeLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout(context)
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inflateLayout(context)
        applyAttributes(attrs)
    }

    private fun inflateLayout(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this view as root with attach true adds the inflated views under it, so
        // findViewById on this view can reach them.
        inflater.inflate(R.layout.view_trip_categorization_button, this, true)
    }

    private fun applyAttributes(attrs: AttributeSet) {

        // styling
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TripCategorizationButton)

        // indexCount counts only the attributes actually set in XML, so any attribute left unset
        // keeps the layout's own default.
        val attrCount = typedArray.indexCount
        for (i in 0 until attrCount) {
            when (val attr = typedArray.getIndex(i)) {
                R.styleable.TripCategorizationButton_icon -> setIcon(typedArray.getDrawable(attr))
                R.styleable.TripCategorizationButton_backgroundDrawable -> setDrawable(typedArray.getDrawable(attr))
                R.styleable.TripCategorizationButton_categoryName -> setValue(typedArray.getString(attr))
                R.styleable.TripCategorizationButton_disabled -> setDisabled(typedArray.getBoolean(attr, false))
                R.styleable.TripCategorizationButton_size -> {
                    val newSize = typedArray.getDimensionPixelSize(
                        attr,
                        resources.getDimensionPixelSize(R.dimen.size_trip_category_button)
                    )
                    val imageButton = findViewById<ImageButton>(R.id.button_image)
                    // The image becomes square at newSize and the label gets the same width; for
                    // example, a size of 120px gives a 120x120 image and a label 120px wide.
                    val imageParams = imageButton.layoutParams
                    imageParams.run {
                        width = newSize
                        height = newSize
                    }
                    // Reassigning the params makes the view request a new layout, which changing
                    // their fields alone does not do.
                    findViewById<ImageButton>(R.id.button_image).layoutParams = imageParams

                    val nameTextView = findViewById<TextView>(R.id.button_name)
                    val nameParams = nameTextView.layoutParams
                    nameParams.run { width = newSize }
                    findViewById<TextView>(R.id.button_name).layoutParams = nameParams
                }
            }
        }
        // Returns the array to the framework, so it must not be read after this point.
        typedArray.recycle()
    }

    private fun setDrawable(drawable: Drawable?) {
        findViewById<ImageButton>(R.id.button_image).background = drawable
    }

    private fun setIcon(drawable: Drawable?) {
        findViewById<ImageButton>(R.id.button_image).setImageDrawable(drawable)
    }

    private fun setValue(label: CharSequence?) {
        findViewById<TextView>(R.id.button_name).text = label
    }

    /**
     * Inverts the flag, so true disables only the image button and leaves the label unchanged.
     */
    fun setDisabled(disabled: Boolean) {
        findViewById<ImageButton>(R.id.button_image).isEnabled = !disabled
    }

    fun setOnButtonClickListener(listener: OnButtonClickListener) {
        // Each call replaces any earlier listener on the image button.
        findViewById<ImageButton>(R.id.button_image).setOnClickListener(ButtonClickAdapter(listener))
    }

    private class ButtonClickAdapter(val listener: OnButtonClickListener) : View.OnClickListener {
        /**
         * The clicked view is ignored, so the listener learns only that a click happened.
         */
        override fun onClick(v: View?) {
            listener.onButtonClick()
        }
    }

    interface OnButtonClickListener {
        fun onButtonClick()
    }
}
