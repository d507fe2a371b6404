package com.evvivel.enzo.utils

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * This class extends FrameLayout in such a way that it doesn't actually respond to dispatch touch
 * events. In conjunction with a MapFragment, it can be used to make the map fragment unable to
 * be panned or zoomed by the user
 */
class TouchBlockFrameLayout(context: Context) : FrameLayout(context) {
    /**
     * Returning false means no event reaches the children, so the map never sees a gesture.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean = false
}
