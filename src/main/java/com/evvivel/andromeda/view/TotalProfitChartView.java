/*
 * LineChart subclass that overrides marker drawing. For each highlighted entry, it stops all
 * marker drawing at an entry whose y is exactly 1e-06 and skips entries not yet revealed by the
 * x-animation phase. The marker is drawn only when its position is inside the viewport.
 */
package com.evvivel.andromeda.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class TotalProfitChartView extends LineChart implements LineDataProvider {

    public TotalProfitChartView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public TotalProfitChartView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawMarkers(@NonNull final Canvas canvas) {
        if (mMarker == null || !isDrawMarkersEnabled() || !valuesToHighlight()) {
            return;
        }
        for (Highlight high : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(high);
            // an entry at the 1e-06 offset ends marker drawing
            if (e != null && e.getY() == 1e-06F) {
                return;
            }
            // Assumes the chart data is LineData; the highlight's data set index selects the
            // series.
            LineData dataSet = (LineData) mData;
            ILineDataSet lineDataSet = dataSet.getDataSetByIndex(high.getDataSetIndex());
            int entryIndex = lineDataSet.getEntryIndex(e);
            // An entry stays hidden while its index exceeds the animated share of the series; e.g.
            // index 6 of 10 entries at phase 0.5 is skipped.
            if (e == null || entryIndex > lineDataSet.getEntryCount() * mAnimator.getPhaseX()) {
                continue;
            }
            float[] pos = getMarkerPosition(high);
            if (mViewPortHandler.isInBounds(pos[0], pos[1])) {
                // Content is refreshed for this entry before drawing, so one marker view serves
                // every highlight.
                mMarker.refreshContent(e, high);
                mMarker.draw(canvas, pos[0], pos[1]);
            }
        }
    }
}
