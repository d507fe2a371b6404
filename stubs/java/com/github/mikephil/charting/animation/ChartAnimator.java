// Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, JitPack only), which the
// Maven registry does not serve. Animates the drawn fraction of the data (phase X along x, phase Y for values).
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

/**
 * Each animate call starts a new 0-to-1 ValueAnimator that writes its own phase and calls the
 * listener every frame. Animations already running are not cancelled.
 */
public class ChartAnimator {

    private final ValueAnimator.AnimatorUpdateListener mListener;
    protected float mPhaseY = 1f;
    protected float mPhaseX = 1f;

    public ChartAnimator() {
        mListener = null;
    }

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        mListener = listener;
    }

    private ValueAnimator animator(int durationMillis, ValueAnimator.AnimatorUpdateListener setter) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(setter);
        if (mListener != null) {
            animator.addUpdateListener(mListener);
        }
        return animator;
    }

    public void animateX(int durationMillis) {
        mPhaseX = 0f;
        animator(durationMillis, a -> mPhaseX = (Float) a.getAnimatedValue()).start();
    }

    public void animateY(int durationMillis) {
        mPhaseY = 0f;
        animator(durationMillis, a -> mPhaseY = (Float) a.getAnimatedValue()).start();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animateX(durationMillisX);
        animateY(durationMillisY);
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public void setPhaseY(float phase) {
        mPhaseY = phase;
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public void setPhaseX(float phase) {
        mPhaseX = phase;
    }
}
