// Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, JitPack only), which the
// Maven registry does not serve. Base of charts with x and y axes: maps values to pixels within the content area (with zoom
// and horizontal scroll), and draws grid, zero line, axis lines, labels, data, highlights, values,
// description and markers.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Maps a value linearly to a pixel: its share of the axis range, times the content size, times the
 * zoom, plus the scroll. X grows rightwards from the content's left edge and y grows upwards from
 * its bottom edge. A zero range counts as 1. For example, x 5 on an axis from 0 to 10, with
 * content left 20, width 200 and no zoom or scroll, gives 20 + 0.5 * 200 = 120.
 * notifyDataSetChanged computes ranges, then labels, then offsets, and every onDraw recomputes the
 * labels. Unlike the library, which uses transformer matrices and separate renderers, this chart
 * draws everything itself.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected int mMaxVisibleCount = 100;
    protected boolean mDragXEnabled = true;
    protected boolean mDragYEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mDrawGridBackground = false;
    protected float mMinOffset = 15.f;
    private boolean mCustomViewPortEnabled = false;
    private final float[] mCustomOffsets = new float[4];

    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Paint mGridBackgroundPaint;
    protected Paint mLinePaint;
    protected Paint mLabelPaint;
    private ValueAnimator mCenterAnimator;

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(AxisDependency.LEFT);
        mAxisRight = new YAxis(AxisDependency.RIGHT);
        mChartTouchListener = new BarLineChartTouchListener(this);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    // ---- values to pixels -------------------------------------------------------------------

    protected float pixelForX(float x) {
        ViewPortHandler vp = mViewPortHandler;
        float range = mXAxis.mAxisRange == 0f ? 1f : mXAxis.mAxisRange;
        return vp.contentLeft() + (x - mXAxis.mAxisMinimum) / range * vp.contentWidth() * vp.getScaleX()
                + vp.getTransX();
    }

    protected float pixelForY(float y, AxisDependency axis) {
        ViewPortHandler vp = mViewPortHandler;
        YAxis a = getAxis(axis);
        float range = a.mAxisRange == 0f ? 1f : a.mAxisRange;
        return vp.contentBottom() - (y - a.mAxisMinimum) / range * vp.contentHeight() * vp.getScaleY()
                + vp.getTransY();
    }

    protected float valueForPixelX(float px) {
        ViewPortHandler vp = mViewPortHandler;
        float width = vp.contentWidth() * vp.getScaleX();
        if (width == 0f) {
            return mXAxis.mAxisMinimum;
        }
        return mXAxis.mAxisMinimum + (px - vp.contentLeft() - vp.getTransX()) / width * mXAxis.mAxisRange;
    }

    protected float valueForPixelY(float py, AxisDependency axis) {
        ViewPortHandler vp = mViewPortHandler;
        YAxis a = getAxis(axis);
        float height = vp.contentHeight() * vp.getScaleY();
        if (height == 0f) {
            return a.mAxisMinimum;
        }
        return a.mAxisMinimum + (vp.contentBottom() + vp.getTransY() - py) / height * a.mAxisRange;
    }

    /** The lowest x value visible in the content area. */
    public float getLowestVisibleX() {
        return Math.max(mXAxis.mAxisMinimum, valueForPixelX(mViewPortHandler.contentLeft()));
    }

    /** The highest x value visible in the content area. */
    public float getHighestVisibleX() {
        return Math.min(mXAxis.mAxisMaximum, valueForPixelX(mViewPortHandler.contentRight()));
    }

    public float getYChartMax() {
        return Math.max(mAxisLeft.mAxisMaximum, mAxisRight.mAxisMaximum);
    }

    public float getYChartMin() {
        return Math.min(mAxisLeft.mAxisMinimum, mAxisRight.mAxisMinimum);
    }

    // ---- data, ranges and offsets -----------------------------------------------------------

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        calcMinMax();
        computeAxes();
        calculateOffsets();
        mOffsetsCalculated = true;
    }

    @Override
    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(AxisDependency.LEFT), mData.getYMax(AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(AxisDependency.RIGHT), mData.getYMax(AxisDependency.RIGHT));
    }

    /** Label values: the y axes over their range, the x axis over the visible range. */
    protected void computeAxes() {
        mAxisLeft.computeAxisValues(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRight.computeAxisValues(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
        float min = mXAxis.mAxisMinimum;
        float max = mXAxis.mAxisMaximum;
        if (mViewPortHandler.contentWidth() > 10 && mViewPortHandler.getScaleX() > 1f) {
            min = getLowestVisibleX();
            max = getHighestVisibleX();
        }
        mXAxis.computeAxisValues(min, max);
        mLabelPaint.setTypeface(mXAxis.getTypeface());
        mLabelPaint.setTextSize(mXAxis.getTextSize());
        Rect bounds = new Rect();
        String longest = mXAxis.getLongestLabel();
        mLabelPaint.getTextBounds("Q" + longest, 0, longest.length() + 1, bounds);
        mXAxis.mLabelWidth = (int) mLabelPaint.measureText(longest);
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        mXAxis.mLabelHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    protected void calculateOffsets() {
        if (mCustomViewPortEnabled) {
            mViewPortHandler.restrainViewPort(mCustomOffsets[0], mCustomOffsets[1], mCustomOffsets[2], mCustomOffsets[3]);
            return;
        }
        float offsetLeft = 0f;
        float offsetRight = 0f;
        float offsetTop = 0f;
        float offsetBottom = 0f;
        if (mAxisLeft.needsOffset()) {
            mLabelPaint.setTypeface(mAxisLeft.getTypeface());
            offsetLeft += mAxisLeft.getRequiredWidthSpace(mLabelPaint);
        }
        if (mAxisRight.needsOffset()) {
            mLabelPaint.setTypeface(mAxisRight.getTypeface());
            offsetRight += mAxisRight.getRequiredWidthSpace(mLabelPaint);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float xLabelHeight = mXAxis.mLabelHeight + mXAxis.getYOffset();
            XAxis.XAxisPosition p = mXAxis.getPosition();
            if (p == XAxis.XAxisPosition.BOTTOM || p == XAxis.XAxisPosition.BOTH_SIDED) {
                offsetBottom += xLabelHeight;
            }
            if (p == XAxis.XAxisPosition.TOP || p == XAxis.XAxisPosition.BOTH_SIDED) {
                offsetTop += xLabelHeight;
            }
        }
        offsetTop += getExtraTopOffset();
        offsetRight += getExtraRightOffset();
        offsetBottom += getExtraBottomOffset();
        offsetLeft += getExtraLeftOffset();
        float minOffset = Utils.convertDpToPixel(mMinOffset);
        mViewPortHandler.restrainViewPort(
                Math.max(minOffset, offsetLeft), Math.max(minOffset, offsetTop),
                Math.max(minOffset, offsetRight), Math.max(minOffset, offsetBottom));
    }

    /** Fixed offsets (pixels) of the content area, instead of the ones computed from the labels. */
    public void setViewPortOffsets(final float left, final float top, final float right, final float bottom) {
        mCustomViewPortEnabled = true;
        mCustomOffsets[0] = left;
        mCustomOffsets[1] = top;
        mCustomOffsets[2] = right;
        mCustomOffsets[3] = bottom;
        // The offsets are applied at once, whereas the library posts them to run later.
        // calculateOffsets reapplies them from mCustomOffsets after every data or size change.
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        invalidate();
    }

    /** Goes back to offsets computed from the labels. */
    public void resetViewPortOffsets() {
        mCustomViewPortEnabled = false;
        calculateOffsets();
        invalidate();
    }

    // ---- zoom and scroll --------------------------------------------------------------------

    /**
     * Zooms by the factors around the pixel (x, y); the zoom stays between 1 and the maximum. Like the
     * library, this works whatever setScaleEnabled says (that only governs touch gestures).
     */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        ViewPortHandler vp = mViewPortHandler;
        float oldSX = vp.getScaleX();
        float oldSY = vp.getScaleY();
        float relX = x - vp.contentLeft() - vp.getTransX();
        float relY = vp.contentBottom() + vp.getTransY() - y;
        vp.setScaleAndTrans(oldSX * scaleX, oldSY * scaleY,
                vp.getTransX(), vp.getTransY());
        float ratioX = vp.getScaleX() / oldSX;
        float ratioY = vp.getScaleY() / oldSY;
        vp.setScaleAndTrans(vp.getScaleX(), vp.getScaleY(), x - vp.contentLeft() - relX * ratioX,
                y - vp.contentBottom() + relY * ratioY);
        invalidate();
    }

    /** Resets zoom and scroll so that all data is visible. */
    public void fitScreen() {
        mViewPortHandler.setScaleAndTrans(1f, 1f, 0f, 0f);
        invalidate();
    }

    private float transXForLeft(float xValue) {
        float range = mXAxis.mAxisRange == 0f ? 1f : mXAxis.mAxisRange;
        return -((xValue - mXAxis.mAxisMinimum) / range) * mViewPortHandler.contentWidth() * mViewPortHandler.getScaleX();
    }

    private float transYForCenter(float yValue, AxisDependency axis) {
        YAxis a = getAxis(axis);
        float range = a.mAxisRange == 0f ? 1f : a.mAxisRange;
        float h = mViewPortHandler.contentHeight();
        return ((yValue - a.mAxisMinimum) / range) * h * mViewPortHandler.getScaleY() - h / 2f;
    }

    /** Scrolls so that xValue is at the left edge of the content and yValue at its vertical centre. */
    public void moveViewTo(final float xValue, final float yValue, final AxisDependency axis) {
        addViewportJob(() -> {
            ViewPortHandler vp = mViewPortHandler;
            vp.setScaleAndTrans(vp.getScaleX(), vp.getScaleY(), transXForLeft(xValue), transYForCenter(yValue, axis));
            invalidate();
        });
    }

    /** Scrolls so that xValue is at the left edge of the content. */
    public void moveViewToX(final float xValue) {
        addViewportJob(() -> {
            ViewPortHandler vp = mViewPortHandler;
            vp.setScaleAndTrans(vp.getScaleX(), vp.getScaleY(), transXForLeft(xValue), vp.getTransY());
            invalidate();
        });
    }

    /** Scrolls, animated over the duration, so that the value is at the centre of the content. */
    public void centerViewToAnimated(final float xValue, final float yValue, final AxisDependency axis,
            final long duration) {
        addViewportJob(() -> {
            final ViewPortHandler vp = mViewPortHandler;
            final float startX = vp.getTransX();
            final float startY = vp.getTransY();
            final float endX = transXForLeft(xValue) + vp.contentWidth() / 2f;
            final float endY = transYForCenter(yValue, axis);
            if (mCenterAnimator != null) {
                mCenterAnimator.cancel();
            }
            mCenterAnimator = ValueAnimator.ofFloat(0f, 1f);
            mCenterAnimator.setDuration(duration);
            mCenterAnimator.addUpdateListener(a -> {
                float f = (Float) a.getAnimatedValue();
                vp.setScaleAndTrans(vp.getScaleX(), vp.getScaleY(), startX + (endX - startX) * f,
                        startY + (endY - startY) * f);
                invalidate();
            });
            mCenterAnimator.start();
        });
    }

    public boolean isFullyZoomedOut() {
        return mViewPortHandler.isFullyZoomedOut();
    }

    public boolean hasNoDragOffset() {
        return mViewPortHandler.getTransX() == 0f && mViewPortHandler.getTransY() == 0f;
    }

    // ---- settings ---------------------------------------------------------------------------

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(AxisDependency axis) {
        return axis == AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    /** Values (and icons) are drawn only while fewer entries than this times the zoom are shown. */
    public void setMaxVisibleValueCount(int count) {
        this.mMaxVisibleCount = count;
    }

    public int getMaxVisibleCount() {
        return mMaxVisibleCount;
    }

    public void setDragEnabled(boolean enabled) {
        this.mDragXEnabled = enabled;
        this.mDragYEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragXEnabled || mDragYEnabled;
    }

    public void setDragXEnabled(boolean enabled) {
        this.mDragXEnabled = enabled;
    }

    public boolean isDragXEnabled() {
        return mDragXEnabled;
    }

    public void setDragYEnabled(boolean enabled) {
        this.mDragYEnabled = enabled;
    }

    public boolean isDragYEnabled() {
        return mDragYEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.mScaleXEnabled = enabled;
        this.mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    /** When on, dragging over the chart (fully zoomed out) highlights the value under the finger. */
    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDragEnabled;
    }

    public void setMinOffset(float minOffset) {
        mMinOffset = minOffset;
    }

    // ---- touch ------------------------------------------------------------------------------

    /** The closest drawn value (within the maximum highlight distance) to the touched pixel. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        float xVal = valueForPixelX(x);
        Highlight best = null;
        float bestDistance = getMaxHighlightDistance();
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (set == null || !set.isHighlightEnabled() || !set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            Entry e = set.getEntryForXValue(xVal, Float.NaN);
            if (e == null) {
                continue;
            }
            float px = pixelForX(e.getX());
            float py = pixelForY(e.getY() * mAnimator.getPhaseY(), set.getAxisDependency());
            float distance = (float) Math.hypot(x - px, y - py);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new Highlight(e.getX(), e.getY(), px, py, i, set.getAxisDependency());
            }
        }
        return best;
    }

    // ---- drawing ----------------------------------------------------------------------------

    @Override
    protected void onDraw(Canvas canvas) {
        // Unlike the library, this stub never draws the legend, so a legend set up through
        // getLegend() stays invisible.
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        computeAxes();
        ViewPortHandler vp = mViewPortHandler;
        if (mDrawGridBackground) {
            canvas.drawRect(vp.getContentRect(), mGridBackgroundPaint);
        }
        drawGridLines(canvas);
        int save = canvas.save();
        canvas.clipRect(vp.getContentRect());
        drawData(canvas);
        if (valuesToHighlight()) {
            drawHighlighted(canvas, mIndicesToHighlight);
        }
        canvas.restoreToCount(save);
        drawAxisLines(canvas);
        drawAxisLabels(canvas);
        drawValues(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    protected abstract void drawData(Canvas canvas);

    protected abstract void drawHighlighted(Canvas canvas, Highlight[] indices);

    protected abstract void drawValues(Canvas canvas);

    private void drawGridLines(Canvas c) {
        ViewPortHandler vp = mViewPortHandler;
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mLinePaint.setColor(mXAxis.getGridColor());
            mLinePaint.setStrokeWidth(mXAxis.getGridLineWidth());
            for (float v : mXAxis.mEntries) {
                float px = pixelForX(v);
                if (vp.isInBoundsX(px)) {
                    c.drawLine(px, vp.contentTop(), px, vp.contentBottom(), mLinePaint);
                }
            }
        }
        for (YAxis axis : new YAxis[] {mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            if (axis.isDrawGridLinesEnabled()) {
                mLinePaint.setColor(axis.getGridColor());
                mLinePaint.setStrokeWidth(axis.getGridLineWidth());
                for (float v : axis.mEntries) {
                    float py = pixelForY(v, axis.getAxisDependency());
                    if (vp.isInBoundsY(py)) {
                        c.drawLine(vp.contentLeft(), py, vp.contentRight(), py, mLinePaint);
                    }
                }
            }
            if (axis.isDrawZeroLineEnabled()) {
                float py = pixelForY(0f, axis.getAxisDependency());
                mLinePaint.setColor(axis.getZeroLineColor());
                mLinePaint.setStrokeWidth(axis.getZeroLineWidth());
                c.drawLine(vp.contentLeft(), py, vp.contentRight(), py, mLinePaint);
            }
        }
    }

    private void drawAxisLines(Canvas c) {
        ViewPortHandler vp = mViewPortHandler;
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mXAxis.getAxisLineColor());
            mLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
            XAxis.XAxisPosition p = mXAxis.getPosition();
            if (p == XAxis.XAxisPosition.TOP || p == XAxis.XAxisPosition.TOP_INSIDE || p == XAxis.XAxisPosition.BOTH_SIDED) {
                c.drawLine(vp.contentLeft(), vp.contentTop(), vp.contentRight(), vp.contentTop(), mLinePaint);
            }
            if (p == XAxis.XAxisPosition.BOTTOM || p == XAxis.XAxisPosition.BOTTOM_INSIDE || p == XAxis.XAxisPosition.BOTH_SIDED) {
                c.drawLine(vp.contentLeft(), vp.contentBottom(), vp.contentRight(), vp.contentBottom(), mLinePaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mAxisLeft.getAxisLineColor());
            mLinePaint.setStrokeWidth(mAxisLeft.getAxisLineWidth());
            c.drawLine(vp.contentLeft(), vp.contentTop(), vp.contentLeft(), vp.contentBottom(), mLinePaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mAxisRight.getAxisLineColor());
            mLinePaint.setStrokeWidth(mAxisRight.getAxisLineWidth());
            c.drawLine(vp.contentRight(), vp.contentTop(), vp.contentRight(), vp.contentBottom(), mLinePaint);
        }
    }

    private void styleLabels(AxisBase axis) {
        mLabelPaint.setTypeface(axis.getTypeface());
        mLabelPaint.setTextSize(axis.getTextSize());
        mLabelPaint.setColor(axis.getTextColor());
    }

    private void drawAxisLabels(Canvas c) {
        ViewPortHandler vp = mViewPortHandler;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            styleLabels(mXAxis);
            mLabelPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
            XAxis.XAxisPosition p = mXAxis.getPosition();
            float baseline;
            if (p == XAxis.XAxisPosition.TOP) {
                baseline = vp.contentTop() - mXAxis.getYOffset() - fm.descent;
            } else if (p == XAxis.XAxisPosition.TOP_INSIDE) {
                baseline = vp.contentTop() + mXAxis.getYOffset() - fm.ascent;
            } else if (p == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                baseline = vp.contentBottom() - mXAxis.getYOffset() - fm.descent;
            } else {
                baseline = vp.contentBottom() + mXAxis.getYOffset() - fm.ascent;
            }
            for (int i = 0; i < mXAxis.mEntries.length; i++) {
                float px = pixelForX(mXAxis.mEntries[i]);
                if (vp.isInBoundsX(px)) {
                    String label = mXAxis.getFormattedLabel(i);
                    c.drawText(label == null ? "" : label, px, baseline, mLabelPaint);
                    if (p == XAxis.XAxisPosition.BOTH_SIDED) {
                        c.drawText(label == null ? "" : label, px,
                                vp.contentTop() - mXAxis.getYOffset() - fm.descent, mLabelPaint);
                    }
                }
            }
        }
        for (YAxis axis : new YAxis[] {mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
                continue;
            }
            styleLabels(axis);
            boolean left = axis.getAxisDependency() == AxisDependency.LEFT;
            boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
            float x;
            if (left) {
                mLabelPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
                x = outside ? vp.offsetLeft() - axis.getXOffset() : vp.offsetLeft() + axis.getXOffset();
            } else {
                mLabelPaint.setTextAlign(outside ? Paint.Align.LEFT : Paint.Align.RIGHT);
                x = outside ? vp.contentRight() + axis.getXOffset() : vp.contentRight() - axis.getXOffset();
            }
            Rect bounds = new Rect();
            mLabelPaint.getTextBounds("A", 0, 1, bounds);
            float yOffset = bounds.height() / 2.5f + axis.getYOffset();
            for (int i = 0; i < axis.mEntries.length; i++) {
                float py = pixelForY(axis.mEntries[i], axis.getAxisDependency());
                if (py >= vp.contentTop() - 1 && py <= vp.contentBottom() + 1) {
                    c.drawText(axis.getFormattedLabel(i), x, py + yOffset, mLabelPaint);
                }
            }
        }
    }
}
