// Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, JitPack only), which the
// Maven registry does not serve. A line chart: draws each data set's filled area, line, circles, values and icons.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Draws each visible data set's fill, line, circles, values and icons, scaled by the animator's x
 * and y phases; unlike MPAndroidChart, it ignores the data set's line mode and dash settings and
 * always joins entries with straight segments.
 */
public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {

    private Paint mRenderPaint;
    private Paint mValuePaint;
    private Path mPath;
    private DecimalFormat mValueFormat;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mPath = new Path();
        mValueFormat = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    /** Index of the last entry drawn, as far as the x animation has got. */
    private int lastDrawnIndex(ILineDataSet set) {
        int count = set.getEntryCount();
        return Math.min(count - 1, (int) Math.ceil((count - 1) * mAnimator.getPhaseX()));
    }

    /** The y the filled area reaches: zero if the data set spans it, else the chart's edge its values lie on. */
    private float fillLineValue(ILineDataSet set) {
        if (set.getYMax() > 0 && set.getYMin() < 0) {
            return 0f;
        }
        float max = mData.getYMax() > 0 ? 0f : getYChartMax();
        float min = mData.getYMin() < 0 ? 0f : getYChartMin();
        return set.getYMin() >= 0 ? min : max;
    }

    @Override
    protected void drawData(Canvas c) {
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(c, set);
            }
        }
    }

    private void drawDataSet(Canvas c, ILineDataSet set) {
        int last = lastDrawnIndex(set);
        float phaseY = mAnimator.getPhaseY();
        if (set.isDrawFilledEnabled()) {
            float fillY = pixelForY(fillLineValue(set), set.getAxisDependency());
            mPath.reset();
            Entry first = set.getEntryForIndex(0);
            mPath.moveTo(pixelForX(first.getX()), fillY);
            for (int i = 0; i <= last; i++) {
                Entry e = set.getEntryForIndex(i);
                mPath.lineTo(pixelForX(e.getX()), pixelForY(e.getY() * phaseY, set.getAxisDependency()));
            }
            mPath.lineTo(pixelForX(set.getEntryForIndex(last).getX()), fillY);
            mPath.close();
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor((set.getFillAlpha() << 24) | (set.getFillColor() & 0xffffff));
            c.drawPath(mPath, mRenderPaint);
        }
        if (last >= 1) {
            mPath.reset();
            for (int i = 0; i <= last; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = pixelForX(e.getX());
                float py = pixelForY(e.getY() * phaseY, set.getAxisDependency());
                if (i == 0) {
                    mPath.moveTo(px, py);
                } else {
                    mPath.lineTo(px, py);
                }
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            mRenderPaint.setColor(set.getColor());
            c.drawPath(mPath, mRenderPaint);
        }
        if (set.isDrawCirclesEnabled()) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            float radius = set.getCircleRadius();
            // The hole is a fixed 2 dp white dot, whereas MPAndroidChart takes its radius and
            // colour from the data set's circle-hole settings and draws it only when that set
            // enables circle holes.
            float hole = Utils.convertDpToPixel(2f);
            for (int i = 0; i <= last; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = pixelForX(e.getX());
                float py = pixelForY(e.getY() * phaseY, set.getAxisDependency());
                mRenderPaint.setColor(set.getCircleColor(i));
                c.drawCircle(px, py, radius, mRenderPaint);
                if (hole < radius) {
                    mRenderPaint.setColor(Color.WHITE);
                    c.drawCircle(px, py, hole, mRenderPaint);
                }
            }
        }
    }

    @Override
    protected void drawHighlighted(Canvas c, Highlight[] indices) {
        ViewPortHandler vp = mViewPortHandler;
        for (Highlight high : indices) {
            ILineDataSet set = mData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Entry e = set.getEntryForXValue(high.getX(), high.getY());
            if (e == null) {
                continue;
            }
            float px = pixelForX(e.getX());
            float py = pixelForY(e.getY() * mAnimator.getPhaseY(), set.getAxisDependency());
            high.setDraw(px, py);
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(set.getHighLightColor());
            mRenderPaint.setStrokeWidth(set.getHighlightLineWidth());
            // Both crosshair lines are always drawn, whereas MPAndroidChart draws each only if the
            // data set enables its vertical or horizontal highlight indicator.
            c.drawLine(px, vp.contentTop(), px, vp.contentBottom(), mRenderPaint);
            c.drawLine(vp.contentLeft(), py, vp.contentRight(), py, mRenderPaint);
        }
    }

    @Override
    protected void drawValues(Canvas c) {
        if (mData.getEntryCount() >= getMaxVisibleCount() * mViewPortHandler.getScaleX()) {
            return;
        }
        ViewPortHandler vp = mViewPortHandler;
        for (ILineDataSet set : mData.getDataSets()) {
            if (!set.isVisible() || !(set.isDrawValuesEnabled() || set.isDrawIconsEnabled())
                    || set.getEntryCount() == 0) {
                continue;
            }
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(set.getValueTextSize());
            float valOffset = set.getCircleRadius() * 1.75f;
            if (!set.isDrawCirclesEnabled()) {
                valOffset = valOffset / 2;
            }
            int last = lastDrawnIndex(set);
            for (int i = 0; i <= last; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = pixelForX(e.getX());
                float py = pixelForY(e.getY() * mAnimator.getPhaseY(), set.getAxisDependency());
                if (!vp.isInBoundsRight(px)) {
                    break;
                }
                if (!vp.isInBoundsLeft(px) || !vp.isInBoundsY(py)) {
                    continue;
                }
                if (set.isDrawValuesEnabled()) {
                    // Values use a fixed one-decimal format in one text colour, whereas
                    // MPAndroidChart uses the data set's value formatter and per-entry value text
                    // colour.
                    c.drawText(mValueFormat.format(e.getY()), px, py - valOffset, mValuePaint);
                }
                Drawable icon = e.getIcon();
                if (icon != null && set.isDrawIconsEnabled()) {
                    int w = icon.getIntrinsicWidth();
                    int h = icon.getIntrinsicHeight();
                    icon.setBounds((int) px - w / 2, (int) py - h / 2, (int) px - w / 2 + w, (int) py - h / 2 + h);
                    icon.draw(c);
                }
            }
        }
    }
}
