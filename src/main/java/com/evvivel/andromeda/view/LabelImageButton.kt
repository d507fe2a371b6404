/*
 * Provides an image button that paints a text label on a filled circle. The circle is centred on
 * the top-right corner of the image drawable, on the assumption that the image is centred in the
 * view. init reads the text, colours and an optional font asset from XML, sets up both paints and
 * applies a 12dp padding and circle radius. setImageDrawable records the drawable bounds. onDraw
 * draws the label only once both those bounds and the label text exist. Each label property setter
 * updates its paint and calls invalidate so the change appears on the next draw.
 */
package com.evvivel.andromeda.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.appcompat.widget.AppCompatImageButton
import com.evvivel.andromeda.R
import kotlin.jvm.Transient

/**
 * An ImageView with an overlay label that's displayed above the image
 * in an optional circular container with a background color.
 */
class LabelImageButton : AppCompatImageButton {

    // The bounds of the image drawable so we know where to position the label
    @Transient
    private var imageBounds: Rect? = null
    /**
     * The bounds object is reused by every onDraw call to measure the text, instead of allocating
     * a new Rect each frame.
     */
    @Transient
    private val textBounds = Rect()

    @Transient
    private val circlePaint = Paint()
    @Transient
    private val textPaint = Paint()
    @Transient
    private var fontAssetPath: String? = null

    /**
     * The radius of the circle behind the label, in pixels.
     */
    @Transient
    internal var labelRadius: Float = 0.toFloat()

    /**
     * Unlike assigning the internal field, setLabelRadius also calls invalidate, so the new radius
     * is redrawn.
     */
    fun getLabelRadius(): Float {
        return labelRadius
    }

    fun setLabelRadius(radius: Float) {
        labelRadius = radius
        invalidate()
    }

    /**
     * The label text.
     */
    @Transient
    var labelText: String? = null
        set(labelText) {
            field = labelText
            invalidate()
        }

    /**
     * The text size of the label, in pixels.
     */
    @Transient
    @get:Px
    @setparam:Px
    var labelTextSize: Int = 0
        set(textSize) {
            field = textSize
            textPaint.textSize = textSize.toFloat()
            invalidate()
        }

    /**
     * The color of the text inside the label.
     */
    @Transient
    @get:ColorInt
    @setparam:ColorInt
    var labelTextColor = Color.BLACK
        set(color) {
            field = color
            textPaint.color = color
            invalidate()
        }

    /**
     * The background color of the label.
     */
    @Transient
    @get:ColorInt
    @setparam:ColorInt
    var labelBackgroundColor = Color.WHITE
        set(color) {
            field = color
            circlePaint.color = color
            invalidate()
        }


    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(
                attrs,
                R.styleable.LabelImageButton
            )
            // These property setters already update the paints. The explicit paint assignments
            // further down repeat the same values.
            labelText = ta.getString(1)
            labelTextColor = ta.getColor(2, Color.BLACK)
            // An unset background falls back to colour 0, which is fully transparent, so by
            // default only the text shows.
            labelBackgroundColor = ta.getColor(0, 0)
            fontAssetPath = ta.getString(3)
            ta.recycle()
        }

        val res = context.resources
        val displayMetrics = res.displayMetrics
        val density = displayMetrics.density

        circlePaint.color = labelBackgroundColor
        circlePaint.style = Paint.Style.FILL
        circlePaint.isAntiAlias = true

        // Without a font attribute the paint keeps its default typeface.
        fontAssetPath?.let {
            textPaint.typeface = Typeface.createFromAsset(resources.assets, it)
        }
        textPaint.color = labelTextColor
        textPaint.textSize = 16f * density
        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.CENTER

        // For example, a density of 2.0 gives 24 px of padding on every side and a 24 px circle
        // radius.
        val pad = 12 * density
        labelRadius = pad
        setPadding(pad.toInt(), pad.toInt(), pad.toInt(), pad.toInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val imageBounds = imageBounds
        val labelText = labelText

        if (imageBounds != null && labelText != null) {
            // For example, width 200 and image width 100 give x = 150, the right edge of the
            // centred image. Height 200 and image height 80 give y = 60, its top edge.
            val xOffset = width / 2 + imageBounds.width() / 2
            val yOffset = height / 2 - imageBounds.height() / 2

            textPaint.getTextBounds(labelText, 0, labelText.length, textBounds)

            canvas.drawCircle(xOffset.toFloat(), yOffset.toFloat(), labelRadius, circlePaint)
            // With CENTER alignment x is the text's horizontal middle. Adding half the measured
            // text height to the baseline roughly centres the glyphs vertically on the circle.
            canvas.drawText(
                labelText,
                xOffset.toFloat(),
                yOffset + textBounds.height().toFloat() / 2,
                textPaint
            )
        }
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // A null drawable leaves the previously stored bounds in place.
        drawable?.let { imageBounds = it.bounds }
    }
}
