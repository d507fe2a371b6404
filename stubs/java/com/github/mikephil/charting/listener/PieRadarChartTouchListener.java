// Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, JitPack only), which the
// Maven registry does not serve. Touch handling of round charts: tap to highlight a slice, drag to rotate when rotation is on.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.PieRadarChartBase;
import com.github.mikephil.charting.utils.Utils;

public class PieRadarChartTouchListener extends ChartTouchListener<PieRadarChartBase<?>> {

    private float mStartX;
    private float mStartY;
    private float mStartAngle = 0f;

    public PieRadarChartTouchListener(PieRadarChartBase<?> chart) {
        super(chart);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (mChart.isRotationEnabled()) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startAction(event);
                    mStartX = x;
                    mStartY = y;
                    mStartAngle = mChart.getAngleForPoint(x, y) - mChart.getRawRotationAngle();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mTouchMode == NONE && distance(x, mStartX, y, mStartY) > Utils.convertDpToPixel(8f)) {
                        mLastGesture = ChartGesture.ROTATE;
                        mTouchMode = ROTATE;
                        mChart.disableScroll();
                    } else if (mTouchMode == ROTATE) {
                        mChart.setRotationAngle(mChart.getAngleForPoint(x, y) - mStartAngle);
                    }
                    break;
                // Lifting the finger or cancelling only ends the rotation here. In the library,
                // when drag deceleration is on, the chart also keeps turning at the release
                // velocity and slows to a stop.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mTouchMode = NONE;
                    mChart.enableScroll();
                    endAction(event);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent me) {
        mLastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartLongPressed(me);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartSingleTapped(e);
        }
        if (!mChart.isHighlightPerTapEnabled()) {
            return false;
        }
        performHighlight(mChart.getHighlightByTouchPoint(e.getX(), e.getY()), e);
        return true;
    }
}
