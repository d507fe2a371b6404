/*
 * Custom view that fills a right triangle spanning its full width and height, with the color and
 * direction taken from XML attributes. Both constructors create the Paint and Path and then read
 * the attributes once. Every onDraw reuses that Paint and Path, resetting the path before
 * rebuilding it.
 */
package com.evvivel.andromeda.ui.activitylog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.evvivel.andromeda.R

class TriangleShapeView : View {

    @Transient
    private var fillColor: Int = 0
    @Transient
    private var direction: String? = null
    @Transient
    private var paint: Paint? = null
    @Transient
    private var path: Path? = null

    /**
     * There is no single-argument Context constructor; each constructor takes an AttributeSet and
     * reads it.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initDrawingObjects()
        readAttributes(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initDrawingObjects()
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.TriangleShapeView)
        // indexCount covers only the attributes actually set, and getIndex maps each position to
        // its styleable index.
        for (i in 0 until array.indexCount) {
            // Indices within R.styleable.TriangleShapeView: 0 is the fill color, 1 is the direction
            when (val attr = array.getIndex(i)) {
                0 -> fillColor = array.getColor(attr, 0)
                1 -> direction = array.getString(attr)
            }
        }
        // Returns the TypedArray to the framework; it must not be read after this.
        array.recycle()
    }

    /**
     * Public, so calling it again replaces the path and paint and drops any color already set on
     * the paint until the next draw.
     */
    fun initDrawingObjects() {
        path = Path()
        // A new Paint uses the FILL style, so the closed path is drawn solid.
        paint = Paint()
    }

    /**
     * The same path is reset and rebuilt on each draw.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width
        val height = height

        paint?.let { paint ->
            path?.let { path ->
                paint.color = fillColor
                path.reset()

                // Any direction other than "left" or "right", including null, adds no segments, so
                // the path is drawn empty.
                when (direction) {
                    "left" -> {
                        // Left case: the right angle sits at the top-right corner; a 40x20 view
                        // gives (40,0), (0,0), (40,20).
                        path.moveTo(width.toFloat(), 0f)
                        path.lineTo(0f, 0f)
                        path.lineTo(width.toFloat(), height.toFloat())
                        path.close()
                    }
                    "right" -> {
                        // Right case mirrors it with the right angle at the top-left corner:
                        // (0,0), (40,0), (0,20) for the same view.
                        path.moveTo(0f, 0f)
                        path.lineTo(width.toFloat(), 0f)
                        path.lineTo(0f, height.toFloat())
                        path.close()
                    }
                }

                // Draws with the current width and height on every pass, so the triangle follows
                // size changes.
                canvas.drawPath(path, paint)
            }
        }
    }

}
