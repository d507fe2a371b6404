package com.evvivel.andromeda.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.k;

import e.c.a.a.e.d_2;
import e.c.a.a.f.a.g_2;
import e.c.a.a.f.b.e_2;

public class TotalProfitChartView extends LineChart implements g_2 {

    public TotalProfitChartView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public TotalProfitChartView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Draws markers only for highlights within the current animation progress and inside the
     * content bounds.
     */
    @Override
    protected void k(@NonNull final Canvas canvas) {
        if (H == null || !t() || !A()) {
            return;
        }
        for (d_2 high : E) {
            Entry e = f.i(high);
            // an entry at the 1e-06 offset ends marker drawing
            if (e != null && e.c() == 1e-06F) {
                return;
            }
            k dataSet = (k) f;
            e_2 lineDataSet = dataSet.e(high.d());
            int entryIndex = lineDataSet.o(e);
            // Skips null entries and entries beyond the animated fraction of the entry count.
            if (e == null || entryIndex > lineDataSet.E0() * y.a()) {
                continue;
            }
            float[] pos = n(high);
            if (x.y(pos[0], pos[1])) {
                H.a(e, high);
                H.b(canvas, pos[0], pos[1]);
            }
        }
    }
}
