/*
 * A FrameLayout chip built from the pill_button layout that holds a main text, an optional second
 * line, a leading icon or client avatar with a coloured status accent, and an optional close icon.
 * Every constructor inflates the layout, and the XML ones then apply the PillButton attributes.
 * The container's background is captured right after inflation, so setContainerBackground(true)
 * can restore it after it was cleared or replaced. setIcon and setClientIcon each show one leading
 * view and hide the other.
 */
package com.evvivel.andromeda.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.format.StringUtils
import app.mapping.ApiErrorParser
import com.evvivel.andromeda.R
import com.evvivel.core_db.model.AvatarColor
import com.evvivel.core_db.model.ClientModel
import kotlinx.android.synthetic.main.pill_button.*

class PillButton : FrameLayout {

    // Holds the layout's original container background; setRoundedBackground and
    // setContainerBackground(false) leave it untouched.
    internal var backgroundDrawable: Drawable? = null

    fun setText(text: String) {
        pill_button_text.text = text
    }

    fun setSecondLineText(text: String) {
        // A blank second line is hidden with GONE so it takes no space.
        if (StringUtils.isBlank(text)) {
            pill_button_second_line_text.text = ""
            pill_button_second_line_text.visibility = View.GONE
        } else {
            pill_button_second_line_text.text = text
            pill_button_second_line_text.visibility = View.VISIBLE
        }
    }

    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    private fun inflateLayout() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.pill_button, this)
        // Read before applyAttributes runs, so it is the background as inflated.
        backgroundDrawable = container.background
    }

    private fun applyAttributes(attrs: AttributeSet) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.PillButton)
        // Only attributes actually set in XML are visited, so the defaults passed to the getters
        // apply just when a value can't be read.
        for (i in 0 until attributes.indexCount) {
            val attr = attributes.getIndex(i)
            // indices into R.styleable.PillButton
            when (attr) {
                4 -> setText(attributes.getText(attr).toString())
                2 -> setIcon(attributes.getDrawable(attr))
                0 -> setTextColor(attributes.getColor(attr, ContextCompat.getColor(context, R.color.textColorPrimary)))
                // A true value shows the close icon, and false hides it.
                3 -> if (attributes.getBoolean(attr, true)) showCloseIcon() else hideCloseIcon()
                1 -> setContainerBackground(attributes.getBoolean(attr, true))
                else -> {
                }
            }
        }
        // Recycled only after the loop, since the TypedArray can't be read afterwards.
        attributes.recycle()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout()
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inflateLayout()
        applyAttributes(attrs)
    }

    fun setContainerBackground(valid: Boolean) {
        if (valid) {
            container.background = backgroundDrawable
        } else {
            container.background = null
        }
    }

    fun setRoundedBackground() {
        container!!.background = ResourcesCompat.getDrawable(resources, R.drawable.rounded_corner_rectangle, null)
    }

    fun hideIcon() {
        icon.visibility = View.GONE
    }

    fun hideCloseIcon() {
        close_icon.visibility = View.GONE
    }

    fun isCloseIconVisible(): Boolean {
        return close_icon.visibility == View.VISIBLE
    }

    fun hideStatusAccent() {
        // INVISIBLE keeps the accent's space, unlike hideLeadingViews, which uses GONE.
        status_accent.visibility = View.INVISIBLE
    }

    fun hideLeadingViews() {
        avatar.visibility = View.GONE
        icon.visibility = View.GONE
        status_accent.visibility = View.GONE
    }

    fun showCloseIcon() {
        close_icon.visibility = View.VISIBLE
    }

    fun setClientIcon(client: ClientModel) {
        icon.visibility = View.GONE
        avatar!!.visibility = View.VISIBLE
        // Internal clients get a fixed gray, and other clients get a colour derived from their id;
        // the same colour goes to the avatar and the accent.
        val color = if (client.internal) ContextCompat.getColor(context, R.color.gray_alto) else AvatarColor.avatarColor(context, client.id)
        if (client.internal) {
            avatar.setDrawableImage(R.drawable.ic_internal_client)
        } else {
            avatar.setPhoto(client.avatarPhoto)
            // With empty initials, the first character of the organization is used; an empty
            // organization gives an empty string.
            avatar.setText(ApiErrorParser.initialsOf(client.firstName, client.lastName).ifEmpty { client.organization.take(1) })
        }

        avatar.setColor(color)
        status_accent.visibility = View.VISIBLE
        // mutate stops the colour change from reaching other views that share this drawable; the
        // cast requires the accent background to be a GradientDrawable.
        val accentDrawable = status_accent.background.mutate() as GradientDrawable
        accentDrawable.setColor(color)
    }

    fun setIcon(drawable: Drawable?) {
        // Shows the icon in place of the avatar but leaves the status accent as it is.
        icon.visibility = View.VISIBLE
        avatar.visibility = View.GONE
        icon.setImageDrawable(drawable)
    }

    fun setStatusAccentColor(color: Int) {
        status_accent.visibility = View.VISIBLE
        val drawable = status_accent.background.mutate() as GradientDrawable
        drawable.setColor(color)
    }

    fun setTextColor(@ColorInt color: Int) {
        pill_button_text.setTextColor(color)
    }
}
