/*
 * WebView that feeds each touch event first to a gesture detector and then to the normal WebView
 * handling. The detector turns a single tap into performClick(). Every event also asks the
 * ancestor views not to take the gesture away.
 */
package com.evvivel.andromeda.ui.expense.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.GestureDetectorCompat;

/**
 * WebView that keeps its parent from intercepting its touch events
 * and treats a single tap as a click.
 */
public class NestedScrollingWebView extends WebView {

    /**
     * Created by each constructor before any touch can arrive, so onTouchEvent never sees it null.
     */
    private transient GestureDetectorCompat gestureDetector;

    public NestedScrollingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpGestureDetector();
    }

    public NestedScrollingWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpGestureDetector();
    }

    private void setUpGestureDetector() {
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // performClick() lets click listeners and accessibility services see the tap the
                // detector recognized.
                performClick();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored, so a recognized tap does not stop the event from
        // reaching WebView.
        gestureDetector.onTouchEvent(event);
        // Called on every event because a parent can reset the flag when a new gesture starts;
        // without it an enclosing scroll container could steal scroll gestures from the page.
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }
}
