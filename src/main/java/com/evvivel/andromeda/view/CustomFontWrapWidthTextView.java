/*
 * Lets the superclass measure first, then replaces only the width with one computed from the
 * resulting Layout, keeping the measured height.
 */
package com.evvivel.andromeda.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

/**
 * Text view whose measured width shrinks to its longest laid-out line.
 */
public class CustomFontWrapWidthTextView extends CustomFontTextView {
    public CustomFontWrapWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFontWrapWidthTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scans every line and returns the largest getLineWidth; a layout with no lines yields 0.
     */
    private float getLongestLineWidth(Layout layout) {
        int lineCount = layout.getLineCount();
        float longestLineWidth = 0;
        for (int i = 0; i < lineCount; i++) {
            if (layout.getLineWidth(i) > longestLineWidth) {
                longestLineWidth = layout.getLineWidth(i);
            }
        }
        return longestLineWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout != null) {
            // Width is rounded up and compound padding, which includes space for drawables, is
            // added; e.g. a longest line of 120.3 px with 8 px on each side gives 121 + 16 = 137.
            // If no Layout exists yet, the superclass measurement stands.
            int newWidth = (int) Math.ceil(getLongestLineWidth(layout))
                + getCompoundPaddingLeft() + getCompoundPaddingRight();
            setMeasuredDimension(newWidth, getMeasuredHeight());
        }
    }
}
