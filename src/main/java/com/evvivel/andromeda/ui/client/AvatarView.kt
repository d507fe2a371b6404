/*
 * Renders a circular avatar that shows a loaded photo when a URL is available and falls back to
 * styled initials over a coloured background otherwise. The constructors inflate the layout first
 * and then apply XML attributes, so every setter runs against the inflated child views. setPhoto
 * loads through Glide, and the request listener toggles between the photo and the initials. A
 * LiveData URL source can be attached; it is observed without a lifecycle, so removePhoto is what
 * detaches it.
 */
package com.evvivel.andromeda.ui.client

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.FontLoader
import com.evvivel.andromeda.util.UiUtils.pxToDp
import com.evvivel.andromeda.view.CustomFontTextView
import app.data.StyleableAttributes
import app.data.ViewIds

/**
 * Creates either an Avatar Container with image, or a monogram avatar with initials
 */
class AvatarView : FrameLayout, Observer<String> {
    private var color = 0
    private var imageUrlLiveData: LiveData<String>? = null
    /**
     * Kept from construction so Glide loads only while this context is a live Activity.
     */
    var avatarViewContext: Context? = null

    companion object {
        /**
         * Computed once from system display metrics rather than this view's context, so a density
         * of 2.0 gives 6 px.
         */
        private val STROKE_WIDTH: Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics).toInt()
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
        styleWith(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
        styleWith(attrs)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
        styleWith(attrs)
    }

    /**
     * Sets the background alpha to 0 so the GradientDrawable fill and stroke don't show around a
     * cropped photo.
     */
    private fun hideInitials() {
        (findViewById<View>(ViewIds.initials) as CustomFontTextView?)?.visibility =
            View.GONE
        findViewById<ImageView?>(ViewIds.avatar_background)?.background?.alpha = 0
    }

    private fun init(context: Context) {
        avatarViewContext = context
        LayoutInflater.from(context).inflate(R.layout.item_avatar, this, true)
    }

    /**
     * Only an Activity that is neither destroyed nor finishing counts; an application or other
     * wrapper context returns false, which sends setPhoto to the initials.
     */
    private fun isContextAvailable(context: Context?): Boolean {
        return when {
            context == null -> false
            context is Activity -> !context.isDestroyed && !context.isFinishing
            else -> false
        }
    }

    private fun setTypeFace(fontName: String?) {
        if (!isInEditMode)
        {
            val initials = findViewById<View>(ViewIds.initials) as CustomFontTextView?
            initials?.typeface = FontLoader.loadFontFromAssets(context, fontName)
        }
    }

    /**
     * Clears any previous photo and restores full background alpha, undoing hideInitials.
     */
    private fun showInitials() {
        (findViewById<View>(ViewIds.initials) as CustomFontTextView?)?.visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.avatar_background)?.setImageDrawable(null)
        findViewById<ImageView>(ViewIds.avatar_background)?.background?.alpha = 255
    }

    private fun styleWith(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttributes.AvatarView)
        // Walks only the attributes actually set in XML, in index order, so unset attributes keep
        // the layout defaults.
        for (i in 0 until typedArray.indexCount) {
            val attr = typedArray.getIndex(i)
            when (attr) {
                StyleableAttributes.AvatarView_android_text -> setText(typedArray.getString(attr))
                StyleableAttributes.AvatarView_android_textColor -> setColor(typedArray.getColor(attr, 0))
                StyleableAttributes.AvatarView_android_textSize -> setTextSize(typedArray.getDimensionPixelSize(attr, 0).toFloat())
                StyleableAttributes.AvatarView_backgroundColor -> setBackgroundColor(typedArray.getColor(attr, 0))
                StyleableAttributes.AvatarView_fontName -> setTypeFace(typedArray.getString(attr))
            }
        }
        // The TypedArray must be recycled after the last read; nothing may use it afterwards.
        typedArray.recycle()
    }

    /**
     * Needed because observeForever is not tied to a lifecycle, so the view keeps receiving URLs
     * until this is called.
     */
    fun removePhoto() {
        imageUrlLiveData?.removeObserver(this)
    }

    fun setAvatarViewContainerSize(width: Int) {
        val layoutParams =
            findViewById<FrameLayout?>(ViewIds.avatar_container)?.layoutParams as LayoutParams
        layoutParams.width = width
        layoutParams.height = width
        // The end margin is a fifth of the side, so a width of 100 gives a 100x100 container with
        // a margin of 20.
        layoutParams.marginEnd = width / 5
        findViewById<FrameLayout?>(ViewIds.avatar_container)?.requestLayout()
    }

    override fun setBackgroundColor(@ColorInt color: Int) {
        // Requires the background to be a GradientDrawable, because the cast throws otherwise.
        // mutate() keeps the colour change from reaching other views sharing that drawable's
        // state.
        findViewById<ImageView>(ViewIds.avatar_background)?.setImageDrawable(null)
        (findViewById<ImageView>(ViewIds.avatar_background)?.background?.mutate() as GradientDrawable).setColor(color)
    }

    /**
     * One colour drives both the ring stroke and the initials text.
     */
    fun setColor(@ColorInt color: Int) {
        this.color = color
        (findViewById<ImageView>(ViewIds.avatar_background)?.background?.mutate() as GradientDrawable).setStroke(STROKE_WIDTH, color)
        (findViewById<View>(ViewIds.initials) as CustomFontTextView?)?.setTextColor(color)
    }

    fun setDrawableImage(@DrawableRes drawableRes: Int) {
        findViewById<ImageView>(ViewIds.avatar_background)?.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                drawableRes
            )
        )
    }

    fun setPhoto(imageUrl: String?) {
        // A null or empty URL, or an unusable context, shows the initials immediately without
        // starting a request.
        if (!imageUrl.isNullOrEmpty() && isContextAvailable(avatarViewContext)) {
            avatarViewContext?.let {
                Glide.with(it)
                    .load(imageUrl)
                    .circleCrop()
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            showInitials()
                            // Returning false lets Glide still deliver the failure to the target's
                            // error handling.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            hideInitials()
                            // Returning false lets Glide set the circle-cropped drawable into
                            // avatar_background itself.
                            return false
                        }

                    }).into(findViewById<ImageView>(ViewIds.avatar_background)!!)
            }
        } else {
            showInitials()
        }
    }

    fun setText(charSequence: CharSequence?) {
        (findViewById<View>(ViewIds.initials) as CustomFontTextView?)?.text = charSequence
    }

    /**
     * Styled attributes arrive in pixels and are converted with pxToDp, and the result is passed
     * to the single-argument setTextSize, which treats it as scaled units.
     */
    fun setTextSize(@Dimension textSize: Float) {
        var textSize = textSize
        textSize = pxToDp(textSize, context)
        (findViewById<View>(ViewIds.initials) as CustomFontTextView?)?.setTextSize(textSize)
    }

    /**
     * Each new URL emitted by the attached LiveData reloads the photo.
     */
    override fun onChanged(s: String) {
        setPhoto(s)
    }

    fun setPhoto(imageUrlLiveData: LiveData<String>) {
        // Detaches the previous source first, so only the most recently attached LiveData drives
        // this view.
        this.imageUrlLiveData?.removeObserver(this)
        this.imageUrlLiveData = imageUrlLiveData
        this.imageUrlLiveData?.observeForever(this)
        // Applies the current value at once; a LiveData with no value yet passes null, which shows
        // the initials.
        setPhoto(this.imageUrlLiveData?.value)
    }
}
