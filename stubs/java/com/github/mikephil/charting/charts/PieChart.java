// Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, JitPack only), which the
// Maven registry does not serve. A pie (or, with its hole, donut) chart: draws one slice per entry in the data set's colours,
// the highlighted slice moved out, the hole, values and labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;

/**
 * Draws one pie data set as slices sized by each entry's share of the y sum, pushing highlighted
 * slices out by the selection shift, then draws the hole, values and labels.
 */
public class PieChart extends PieRadarChartBase<PieData> {

    private static final float FLOAT_EPSILON = 0.001f;

    private final RectF mCircleBox = new RectF();
    private float[] mDrawAngles = new float[1];
    private float[] mAbsoluteAngles = new float[1];
    private boolean mDrawHole = true;
    private boolean mDrawEntryLabels = true;
    private float mHoleRadiusPercent = 50f;
    protected float mTransparentCircleRadiusPercent = 55f;

    private Paint mRenderPaint;
    private Paint mHolePaint;
    private Paint mTransparentCirclePaint;
    private Paint mValuePaint;
    private Path mPath;
    private DecimalFormat mValueFormat;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint.setStyle(Paint.Style.FILL);
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setColor(Color.WHITE);
        mHolePaint.setStyle(Paint.Style.FILL);
        mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransparentCirclePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setStyle(Paint.Style.FILL);
        mTransparentCirclePaint.setAlpha(105);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setColor(Color.WHITE);
        mValuePaint.setTextSize(Utils.convertDpToPixel(13f));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mPath = new Path();
        mValueFormat = new DecimalFormat("###,###,##0.0");
    }

    @Override
    protected void calcMinMax() {
        calcAngles();
    }

    private void calcAngles() {
        IPieDataSet set = mData.getDataSet();
        int entryCount = set == null ? 0 : set.getEntryCount();
        if (mDrawAngles.length != entryCount) {
            mDrawAngles = new float[entryCount];
            mAbsoluteAngles = new float[entryCount];
        }
        float yValueSum = mData.getYValueSum();
        for (int j = 0; j < entryCount; j++) {
            PieEntry e = set.getEntryForIndex(j);
            mDrawAngles[j] = yValueSum == 0f ? 0f : Math.abs(e.getY()) / yValueSum * 360f;
            mAbsoluteAngles[j] = j == 0 ? mDrawAngles[j] : mAbsoluteAngles[j - 1] + mDrawAngles[j];
        }
    }

    @Override
    protected void calculateOffsets() {
        super.calculateOffsets();
        if (mData == null || mData.getDataSet() == null) {
            return;
        }
        float radius = getDiameter() / 2f;
        MPPointF c = getCenterOffsets();
        float shift = mData.getDataSet().getSelectionShift();
        mCircleBox.set(c.x - radius + shift, c.y - radius + shift, c.x + radius - shift, c.y + radius - shift);
    }

    private float getDiameter() {
        RectF content = mViewPortHandler.getContentRect();
        return Math.min(content.width(), content.height());
    }

    @Override
    public int getIndexForAngle(float angle) {
        float a = Utils.getNormalizedAngle(angle - getRotationAngle());
        for (int i = 0; i < mAbsoluteAngles.length; i++) {
            if (mAbsoluteAngles[i] > a) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public float getRadius() {
        return Math.min(mCircleBox.width() / 2f, mCircleBox.height() / 2f);
    }

    /** The slice for a touch at the pixel, if inside the pie. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mData.getDataSet() == null || distanceToCenter(x, y) > getRadius()) {
            return null;
        }
        float angle = getAngleForPoint(x, y) / Math.max(mAnimator.getPhaseY(), FLOAT_EPSILON);
        int index = getIndexForAngle(angle);
        IPieDataSet set = mData.getDataSet();
        if (index < 0 || index >= set.getEntryCount()) {
            return null;
        }
        return new Highlight(index, set.getEntryForIndex(index).getY(), x, y, 0, set.getAxisDependency());
    }

    private boolean needsHighlight(int index) {
        if (!valuesToHighlight()) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if ((int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected float[] getMarkerPosition(Highlight highlight) {
        MPPointF center = getCenterOffsets();
        float r = getRadius();
        float off = r / 10f * 3.6f;
        if (isDrawHoleEnabled()) {
            off = (r - (r / 100f * getHoleRadius())) / 2f;
        }
        r -= off;
        int entryIndex = (int) highlight.getX();
        if (entryIndex < 0 || entryIndex >= mDrawAngles.length) {
            return new float[] {center.x, center.y};
        }
        float offset = mDrawAngles[entryIndex] / 2;
        double angle = Math.toRadians((getRotationAngle() + mAbsoluteAngles[entryIndex] - offset) * mAnimator.getPhaseY());
        return new float[] {(float) (r * Math.cos(angle) + center.x), (float) (r * Math.sin(angle) + center.y)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSet() == null) {
            return;
        }
        calcAngles();
        IPieDataSet set = mData.getDataSet();
        if (set.isVisible() && set.getEntryCount() > 0) {
            drawSlices(canvas, set, false);
            if (valuesToHighlight()) {
                drawSlices(canvas, set, true);
            }
        }
        drawHole(canvas);
        // No center text is drawn after the hole, unlike MPAndroidChart, which draws the chart's
        // center text there when it is enabled.
        drawValues(canvas, set);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    private void drawSlices(Canvas c, IPieDataSet set, boolean highlighted) {
        MPPointF center = getCenterOffsets();
        float radius = getRadius();
        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();
        float rotationAngle = getRotationAngle();
        float innerRadius = isDrawHoleEnabled() ? radius * (mHoleRadiusPercent / 100.f) : 0f;
        int visibleAngleCount = 0;
        for (int j = 0; j < set.getEntryCount(); j++) {
            if (Math.abs(set.getEntryForIndex(j).getY()) > Utils.FDEG2RAD * FLOAT_EPSILON) {
                visibleAngleCount++;
            }
        }
        float sliceSpace = visibleAngleCount <= 1 ? 0.f : set.getSliceSpace();
        float angle = 0;
        for (int j = 0; j < set.getEntryCount() && j < mDrawAngles.length; j++) {
            float sliceAngle = mDrawAngles[j];
            PieEntry e = set.getEntryForIndex(j);
            boolean isHighlighted = needsHighlight(j);
            if (Math.abs(e.getY()) > Utils.FDEG2RAD * FLOAT_EPSILON && isHighlighted == highlighted
                    && (!highlighted || set.isHighlightEnabled())) {
                float outerRadius = highlighted ? radius + set.getSelectionShift() : radius;
                RectF box = new RectF(center.x - outerRadius, center.y - outerRadius,
                        center.x + outerRadius, center.y + outerRadius);
                mRenderPaint.setColor(set.getColor(j));
                float sliceSpaceAngleOuter = visibleAngleCount == 1 ? 0.f : sliceSpace / (Utils.FDEG2RAD * outerRadius);
                float startAngleOuter = rotationAngle + (angle + sliceSpaceAngleOuter / 2.f) * phaseY;
                float sweepAngleOuter = Math.max((sliceAngle - sliceSpaceAngleOuter) * phaseY, 0f);
                mPath.reset();
                boolean full = sweepAngleOuter >= 360.f - FLOAT_EPSILON;
                if (full) {
                    mPath.addCircle(center.x, center.y, outerRadius, Path.Direction.CW);
                } else {
                    mPath.moveTo(center.x + outerRadius * (float) Math.cos(startAngleOuter * Utils.FDEG2RAD),
                            center.y + outerRadius * (float) Math.sin(startAngleOuter * Utils.FDEG2RAD));
                    mPath.arcTo(box, startAngleOuter, sweepAngleOuter);
                }
                if (innerRadius > 0f) {
                    RectF inner = new RectF(center.x - innerRadius, center.y - innerRadius,
                            center.x + innerRadius, center.y + innerRadius);
                    float sliceSpaceAngleInner = visibleAngleCount == 1 ? 0.f : sliceSpace / (Utils.FDEG2RAD * innerRadius);
                    float startAngleInner = rotationAngle + (angle + sliceSpaceAngleInner / 2.f) * phaseY;
                    float sweepAngleInner = Math.max((sliceAngle - sliceSpaceAngleInner) * phaseY, 0f);
                    float endAngleInner = startAngleInner + sweepAngleInner;
                    if (full) {
                        mPath.addCircle(center.x, center.y, innerRadius, Path.Direction.CCW);
                    } else {
                        mPath.lineTo(center.x + innerRadius * (float) Math.cos(endAngleInner * Utils.FDEG2RAD),
                                center.y + innerRadius * (float) Math.sin(endAngleInner * Utils.FDEG2RAD));
                        mPath.arcTo(inner, endAngleInner, -sweepAngleInner);
                    }
                } else if (!full) {
                    mPath.lineTo(center.x, center.y);
                }
                mPath.close();
                c.drawPath(mPath, mRenderPaint);
            }
            angle += sliceAngle * phaseX;
        }
    }

    private void drawHole(Canvas c) {
        if (!isDrawHoleEnabled()) {
            return;
        }
        MPPointF center = getCenterOffsets();
        float radius = getRadius();
        float holeRadius = radius * (mHoleRadiusPercent / 100);
        if (Color.alpha(mHolePaint.getColor()) > 0) {
            c.drawCircle(center.x, center.y, holeRadius, mHolePaint);
        }
        if (Color.alpha(mTransparentCirclePaint.getColor()) > 0 && mTransparentCircleRadiusPercent > mHoleRadiusPercent) {
            int alpha = mTransparentCirclePaint.getAlpha();
            float secondHoleRadius = radius * (mTransparentCircleRadiusPercent / 100);
            mTransparentCirclePaint.setAlpha((int) ((float) alpha * mAnimator.getPhaseX() * mAnimator.getPhaseY()));
            Path ring = new Path();
            ring.addCircle(center.x, center.y, secondHoleRadius, Path.Direction.CW);
            ring.addCircle(center.x, center.y, holeRadius, Path.Direction.CCW);
            c.drawPath(ring, mTransparentCirclePaint);
            mTransparentCirclePaint.setAlpha(alpha);
        }
    }

    private void drawValues(Canvas c, IPieDataSet set) {
        if (set == null || !set.isVisible() || !(set.isDrawValuesEnabled() || mDrawEntryLabels)) {
            return;
        }
        MPPointF center = getCenterOffsets();
        float radius = getRadius();
        // Values always sit inside the slices at this radius, whereas MPAndroidChart can place
        // them outside with connecting lines, following the data set's value positions.
        float labelRadius = isDrawHoleEnabled()
                ? (radius + radius * (mHoleRadiusPercent / 100f)) / 2f : radius / 10f * 7f;
        float angle = 0;
        mValuePaint.setTextSize(set.getValueTextSize());
        mValuePaint.setColor(set.getValueTextColor());
        for (int j = 0; j < set.getEntryCount() && j < mDrawAngles.length; j++) {
            PieEntry e = set.getEntryForIndex(j);
            float middle = getRotationAngle() + (angle + mDrawAngles[j] / 2f) * mAnimator.getPhaseY();
            float x = center.x + labelRadius * (float) Math.cos(middle * Utils.FDEG2RAD);
            float y = center.y + labelRadius * (float) Math.sin(middle * Utils.FDEG2RAD);
            boolean drawValue = set.isDrawValuesEnabled() && Math.abs(e.getY()) > FLOAT_EPSILON;
            boolean drawLabel = mDrawEntryLabels && e.getLabel() != null;
            if (drawValue) {
                // This is always the raw y in a fixed one-decimal format, whereas MPAndroidChart
                // passes it through the data set's value formatter and, with percent values
                // enabled, shows the entry's percent of the sum.
                c.drawText(mValueFormat.format(e.getY()), x, y, mValuePaint);
            }
            if (drawLabel) {
                // Labels share the value paint here; MPAndroidChart draws them with its own
                // entry-label paint, whose colour and size are set separately.
                c.drawText(e.getLabel(), x, y + (drawValue ? mValuePaint.getTextSize() : 0f), mValuePaint);
            }
            angle += mDrawAngles[j] * mAnimator.getPhaseX();
        }
    }

    public float[] getDrawAngles() {
        return mDrawAngles;
    }

    public float[] getAbsoluteAngles() {
        return mAbsoluteAngles;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.mDrawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setHoleColor(int color) {
        mHolePaint.setColor(color);
    }

    /** Radius of the hole, in percent of the pie's radius (50 by default). */
    public void setHoleRadius(final float percent) {
        mHoleRadiusPercent = percent;
    }

    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    public void setTransparentCircleRadius(final float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadiusPercent;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }
}
