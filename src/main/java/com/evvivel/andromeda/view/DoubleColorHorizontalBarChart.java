/*
 * Custom View whose drawing is driven by precomputed rectangles. The constructor reads XML
 * attributes, then builds typefaces and measures text bounds. setValues stores the max and the
 * filled ratio and requests layout. onLayout then runs layoutRects, which places every rectangle
 * and, with value labels on, calls computeLabels; onDraw paints from those results. A single Paint
 * object is shared and reconfigured by each paint getter.
 */
package com.evvivel.andromeda.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.evvivel.andromeda.R;

import app.data.StyleableAttributes;
import app.format.Abbreviations;
import app.format.InvoiceTotals;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal bar that draws a value over a total, with a vertical line at its start,
 * a colored marker with a label below it and optional value labels above it.
 */

public class DoubleColorHorizontalBarChart extends View {

    // main view data
    private transient float centerY;
    private transient float barHeight;
    private transient RectF backgroundRect;
    /**
     * Thinner track used while the partial value is selected; its top and bottom are inset by
     * selectionConvexity.
     */
    private transient RectF partialBackgroundRect;

    private transient int primaryColor;
    private transient RectF valueRect;
    /**
     * Value rectangle grown by selectionConvexity on its top, bottom and right, drawn instead of
     * valueRect while the partial value is selected.
     */
    private transient RectF partialValueRect;

    private transient int markerColor;
    private transient RectF markerRect;
    private transient float markerSize;
    private transient float markerOffset;

    private transient int lineWidth;
    private transient RectF lineRect;
    private transient float lineHeight;
    private transient int lineColor;

    private transient int emptyColor;
    private transient String emptyText;
    private transient String emptyFontPath;
    private transient int emptyTextColor;
    private transient Rect emptyTextBounds;
    private transient Typeface emptyTypeface;
    private transient int emptyTextSize;

    private transient String labelText;
    private transient String labelFontPath;
    private transient int labelColor;
    private transient int labelTextSize;
    private transient Rect labelBounds;
    private transient Typeface labelTypeface;

    /**
     * Value labels rebuilt by computeLabels on each layout pass when showValueLabels is on.
     */
    private transient List<Label> labels;
    private transient Rect valueLabelBounds;
    private transient float labelSpacing;
    /**
     * Left and right inset of the bar: half the width of a sample label, so labels centered on 0
     * or on the max stay inside the view; 0 when value labels are off.
     */
    private transient float horizontalPadding;

    private transient boolean showValueLabels;
    private transient Typeface valueTypeface;
    private transient int valueTextColor;
    private transient float valueTextSize;
    private transient String valueFontPath;

    // internal
    private final transient int selectionConvexity
        = getResources().getDimensionPixelSize(R.dimen.outstanding_chart_selection_convex);
    private final transient int cornerRadius
        = getResources().getDimensionPixelSize(R.dimen.dashboard_outstanding_legend_corner_radius);
    private final transient int labelPadding
        = getResources().getDimensionPixelSize(R.dimen.margin_padding_size_micro);
    private final transient String defaultFontPath = getResources().getString(R.string.font_roboto_regular);
    private final transient String fontAssetDirectory = getResources().getString(R.string.font_in_assets_directory);
    /**
     * Two density-independent pixels converted to pixels, added below the marker row when the view
     * picks its own height.
     */
    private final transient float bottomPadding
        = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

    /**
     * Every paint getter reuses this one Paint and overwrites its color, alpha and sometimes its
     * text settings, so a returned Paint must be used before the next getter is called.
     */
    private transient Paint paint;

    private transient double maxValue = 0;
    /**
     * Filled fraction of the bar, set by setValues and capped at 1.
     */
    private transient double ratio;

    private transient boolean partialValueSelected = false;

    public DoubleColorHorizontalBarChart(final Context context,
                                         @Nullable final AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before init, which builds typefaces and measures text from them;
        // field initializers such as defaultFontPath have already run, so readAttributes can fall
        // back to them.
        readAttributes(attrs);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        emptyTypeface = Typeface.createFromAsset(getContext().getAssets(), fontAssetDirectory + emptyFontPath);
        emptyTextBounds = new Rect();
        // Bounds are measured once here and reused by onDraw to center the empty text.
        getEmptyTextPaint().getTextBounds(emptyText, 0, emptyText.length(), emptyTextBounds);

        labelTypeface = Typeface.createFromAsset(getContext().getAssets(), fontAssetDirectory + labelFontPath);
        labelBounds = new Rect();
        getLabelPaint().getTextBounds(labelText, 0, labelText.length(), labelBounds);

        backgroundRect = new RectF();
        partialBackgroundRect = new RectF();
        valueRect = new RectF();
        partialValueRect = new RectF();
        markerRect = new RectF();
        lineRect = new RectF();

        labels = new ArrayList<>();
        valueTypeface = Typeface.createFromAsset(getContext().getAssets(), fontAssetDirectory + valueFontPath);
        valueLabelBounds = new Rect();
        if (showValueLabels) {
            String text = "999K";
            Paint valuePaint = getValuePaint();
            valuePaint.getTextBounds(text, 0, text.length(), valueLabelBounds);
            horizontalPadding = valueLabelBounds.width() / 2.f;
        } else {
            horizontalPadding = 0;
        }
    }

    private void readAttributes(final AttributeSet attrs) {
        // The indices passed to the getters are positions in the StyleableAttributes array;
        // defaults apply when an attribute is absent, and dimension defaults are in raw pixels.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttributes.DoubleColorHorizontalBarChart);
        try {
            barHeight = a.getDimension(7, 100);
            primaryColor = a.getColor(21, Color.YELLOW);
            markerColor = a.getColor(20, Color.RED);

            emptyColor = a.getColor(8, Color.GRAY);

            emptyText = a.getString(9);
            // Missing text falls back to a literal, so init can measure it without a null check.
            if (emptyText == null) {
                emptyText = "text";
            }

            emptyTextColor = a.getColor(10, Color.DKGRAY);

            emptyTextSize = (int) a.getDimension(11, 50);

            emptyFontPath = a.getString(12);
            if (emptyFontPath == null) {
                emptyFontPath = defaultFontPath;
            }


            markerSize = a.getDimension(15, 40);
            markerOffset = a.getDimension(14, 30);

            labelText = a.getString(16);
            if (labelText == null) {
                labelText = "text";
            }
            labelColor = a.getColor(17, Color.DKGRAY);
            labelTextSize = a.getDimensionPixelSize(18, 30);
            labelFontPath = a.getString(19);

            if (labelFontPath == null) {
                labelFontPath = defaultFontPath;
            }

            lineWidth = (int) a.getDimension(6, 1);
            lineHeight = a.getDimension(5, 140);
            lineColor = a.getColor(4, Color.DKGRAY);

            // advanced features
            showValueLabels = a.getBoolean(13, false);

            valueTextColor = a.getColor(0, Color.GRAY);
            valueTextSize = a.getDimension(1, 25);
            valueFontPath = a.getString(2);
            if (valueFontPath == null) {
                valueFontPath = defaultFontPath;
            }

            labelSpacing = a.getDimension(3, 30);
        } finally {
            // Recycling in finally releases the TypedArray even if a getter throws.
            a.recycle();
        }
    }

    private Paint getPrimaryPaint() {
        paint.setColor(primaryColor);
        paint.setAlpha(255);
        return paint;
    }

    private Paint getTrackPaint() {
        paint.setColor(primaryColor);
        // Same color as the primary bar but at alpha 90 of 255, roughly 35% opacity, for the track
        // behind a selected partial value.
        paint.setAlpha(90);
        return paint;
    }

    private Paint getMarkerPaint() {
        paint.setColor(markerColor);
        paint.setAlpha(255);
        return paint;
    }

    private Paint getLabelPaint() {
        paint.setTextSize(labelTextSize);
        paint.setColor(labelColor);
        paint.setTypeface(labelTypeface);
        paint.setAlpha(255);
        return paint;
    }

    private Paint getValuePaint() {
        paint.setColor(valueTextColor);
        paint.setTextSize(valueTextSize);
        paint.setTypeface(valueTypeface);
        paint.setAlpha(255);
        return paint;
    }

    /**
     * Chooses a round label step from the max value's leading digits, then emits labels from 0
     * upward. The max is divided by 10 until it is below 100: 4500 becomes 45 with mult 100, which
     * falls in the 40 to 69 range, so skip is 20 and the step is 2000, giving labels 0, 2000 and
     * 4000. A max below 5 steps by 1. It reads backgroundRect and centerY, so layoutRects must set
     * them first.
     */
    private void computeLabels() {
        labels.clear();
        // The fractional part of the max is dropped only for choosing the step; the stop test
        // below compares against the exact maxValue.
        long current = (long) maxValue;
        long mult = 1;
        while (current >= 100) {
            current = current / 10;
            mult *= 10;
        }
        // label step grows with the two leading digits of the max value
        long skip = 1;
        if (current >= 5) {
            if (current < 12) {
                skip = 2;
            } else if (current < 20) {
                skip = 5;
            } else if (current < 40) {
                skip = 10;
            } else if (current < 70) {
                skip = 20;
            } else {
                skip = 30;
            }
        }
        long step = mult * skip;

        Rect rect = new Rect();
        Label l;
        long value = 0;
        DecimalFormat format = new DecimalFormat("#.#");
        Paint valuePaint = getValuePaint();
        while (true) {
            l = new Label();
            l.text = InvoiceTotals.formatAbbreviated((double) value, format, new Abbreviations(getResources()));
            valuePaint.getTextBounds(l.text, 0, l.text.length(), rect);

            // Centers the text on the value's position along the bar; e.g. value 2000 of max 4500
            // on a 900 px bar with padding 30 gives 30 + 400, minus half the text width.
            l.x = (float) (horizontalPadding + backgroundRect.width() * ((value) / maxValue)) - rect.width() / 2.f;
            // The baseline sits labelSpacing above the bar's top edge.
            l.y = centerY - barHeight / 2.f - labelSpacing;

            labels.add(l);

            long nextValue = value + step;
            // stop on overflow or once past the max value
            if (nextValue <= value || !(nextValue <= maxValue)) {
                break;
            }
            value = nextValue;
        }
    }

    /**
     * Depends on getWidth, so it runs from onLayout.
     */
    private void layoutRects() {
        if (showValueLabels) {
            // With value labels, the bar is pushed down by the label height plus spacing;
            // otherwise it is centered on the taller of bar and line, e.g. barHeight 100 and
            // lineHeight 140 give centerY 70.
            centerY = valueLabelBounds.height() + labelSpacing + barHeight / 2.f;
        } else {
            centerY = Math.max(barHeight / 2.f, lineHeight / 2.f);
        }


        backgroundRect.set(horizontalPadding,
                            centerY - barHeight / 2.f,
                            getWidth() - horizontalPadding,
                            centerY + barHeight / 2.f);

        partialBackgroundRect.set(backgroundRect.left,
                            backgroundRect.top + selectionConvexity,
                            backgroundRect.right,
                            backgroundRect.bottom - selectionConvexity);

        float markerLeft = horizontalPadding;
        float markerTop = centerY + barHeight / 2.f + markerOffset;
        markerRect.set(markerLeft,
            markerTop,
            markerLeft + markerSize,
            markerTop + markerSize);

        lineRect.set(horizontalPadding,
            centerY - lineHeight / 2.f,
            horizontalPadding + lineWidth,
            centerY + lineHeight / 2.f);

        // When maxValue is 0 the value rects keep their previous contents, and onDraw takes the
        // empty branch instead.
        if (maxValue != 0) {
            valueRect.set(horizontalPadding,
                                    centerY - barHeight / 2.f,
                                    (int) (horizontalPadding + backgroundRect.width() * ratio),
                                    centerY + barHeight / 2.f);

            partialValueRect.set(valueRect.left,
                                        valueRect.top - selectionConvexity,
                                        valueRect.right + selectionConvexity,
                                        valueRect.bottom + selectionConvexity);
        }


        if (showValueLabels) {
            computeLabels();
        }
    }

    /**
     * Stores the absolute max and the filled fraction; e.g. max 200 with amount 50 gives ratio
     * 0.25, and any amount at or above the max gives 1. The ratio test and division use the max as
     * passed, before abs.
     */
    public void setValues(final double maxValue, final double amount) {
        this.maxValue = Math.abs(maxValue);

        if (amount < maxValue) {
            this.ratio = amount / maxValue;
        } else {
            this.ratio = 1;
        }

        // lay out again to recompute the rects
        requestLayout();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // A zero max draws the empty state: the bar in emptyColor, with emptyText centered
        // horizontally by its bounds' center and shifted down by a third of its height as an
        // approximate baseline.
        if (maxValue == 0) {
            // empty
            canvas.drawRect(backgroundRect, getEmptyPaint());
            canvas.drawText(emptyText,
                            backgroundRect.centerX() - emptyTextBounds.centerX(),
                            backgroundRect.centerY() + emptyTextBounds.height() / 3.f,
                            getEmptyTextPaint());
        } else {
            // Selected mode draws a thinner translucent track and the enlarged value rect;
            // otherwise the full bar is drawn in primaryColor with the value rect in markerColor
            // on top.
            if (partialValueSelected) {
                canvas.drawRect(partialBackgroundRect, getTrackPaint());
                canvas.drawRect(partialValueRect, getMarkerPaint());
            } else {
                // draw total amount
                canvas.drawRect(backgroundRect, getPrimaryPaint());
                // draw the value part on top
                canvas.drawRect(valueRect, getMarkerPaint());
            }

        }

        // draw labels
        if (showValueLabels) {
            // Labels come from the last layout pass, so they reflect a new maxValue only after
            // setValues has triggered layout.
            for (int i = 0; i < labels.size(); ++i) {
                Label l = labels.get(i);
                canvas.drawText(l.text, l.x, l.y, getValuePaint());
            }
        }

        // draw line
        canvas.drawRect(lineRect, getLinePaint());

        // draw marker
        canvas.drawRoundRect(markerRect, cornerRadius, cornerRadius, getMarkerPaint());

        // draw label
        canvas.drawText(labelText,
            markerRect.right + labelPadding,
            markerRect.centerY() + labelBounds.height() / 2.f,
            getLabelPaint());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rects are rebuilt on every layout pass, which setValues forces through requestLayout.
        layoutRects();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is always the spec size; height is computed only for AT_MOST and UNSPECIFIED,
        // while EXACTLY keeps the spec size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float height = MeasureSpec.getSize(heightMeasureSpec);

        // Measure the height
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
            || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            float top = showValueLabels
                ? labelSpacing + valueLabelBounds.height()
                : Math.max(0, (lineHeight - barHeight) / 2.f);
            // Adds the space above the bar, the bar, the marker offset and the taller of the
            // marker and its vertically centered label; with default sizes, no value labels and a
            // 20 px label this is 20 + 100 + 30 + max(40, 30) = 190, plus bottomPadding.
            height = top + barHeight + markerOffset + Math.max(markerSize, markerSize / 2.f + labelBounds.height() / 2.f);
            height += bottomPadding;
        }

        setMeasuredDimension(width, Math.round(height));
    }

    //Paints
    private Paint getEmptyPaint() {
        paint.setColor(emptyColor);
        paint.setAlpha(255);
        return paint;
    }

    private Paint getEmptyTextPaint() {
        paint.setColor(emptyTextColor);
        paint.setTypeface(emptyTypeface);
        paint.setTextSize(emptyTextSize);
        paint.setAlpha(255);
        return paint;
    }

    private Paint getLinePaint() {
        paint.setColor(lineColor);
        paint.setAlpha(255);
        return paint;
    }

    /**
     * Only redraws, because layoutRects has already computed the rectangles for both modes.
     */
    public void setPartialValueSelected(boolean selected) {
        this.partialValueSelected = selected;
        invalidate();
    }

    /**
     * The position is the text's left edge and baseline in view pixels.
     */
    private static class Label {
        transient String text;
        transient float x;
        transient float y;
    }

}
