/*
 * A MotionLayout that holds an inflated card and reports short, still taps on it to a listener. On
 * a down inside the card, dispatchTouchEvent records the position and time. On the matching up, it
 * fires a click only if the finger stayed within 200 px on each axis, under 1000 ms passed, and
 * the card's transition is near its start; the event is then consumed. Otherwise the event goes to
 * normal MotionLayout dispatch. onInterceptTouchEvent takes every touch outside the card unless
 * the card is mid-transition, so those touches never reach child views.
 */
package com.evvivel.enzo.utils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import com.evvivel.enzo.R
import java.util.Calendar
import kotlin.math.abs

class ClickableMotionLayout : MotionLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The card is inflated without attaching it, then added in init; property initializers run
     * before init, so it exists by then.
     */
    private var motionCard = LayoutInflater.from(context)
        .inflate(R.layout.layout_motion_card_trip, this, false) as MotionLayout

    private val cardView: View

    private var downX: Float? = null
    private var downY: Float? = null
    private var downTime: Long = 0

    private var cardClickListener: OnCardClickListener? = null

    init {
        // Add the motion card first
        addView(motionCard)
        // Lookup must follow addView, since findViewById searches this layout's current children
        // for the card id.
        cardView = findViewById(R.id.card)
    }

    private fun triggerCardClick(): Boolean {
        // A tap counts as a click only while the card is at least 95% back toward its start state.
        // It returns true even when no listener is set, so the tap is still consumed.
        if (motionCard.progress < 0.05f) {
            cardClickListener?.onCardClick()
            return true
        }
        return false
    }

    private fun isTapWithinSlop(
        downX: Float,
        upX: Float,
        downY: Float,
        upY: Float
    ): Boolean {
        val xDistance = abs(downX - upX)
        val yDistance = abs(downY - upY)
        // The same 200 px limit applies to each axis separately: a move of 150 px in x and 250 px
        // in y is not a tap.
        val allowedTapRangeInPx = 200
        return !(xDistance > allowedTapRangeInPx || yDistance > allowedTapRangeInPx)
    }

    /**
     * All four edges are exclusive, and the event's coordinates are compared directly with the
     * view's left, top, right and bottom.
     */
    private fun isInsideView(view: View, event: MotionEvent): Boolean {
        return event.x > view.left &&
            event.x < view.right &&
            event.y > view.top &&
            event.y < view.bottom
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (isInsideView(cardView, ev)) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.x
                    downY = ev.y
                    downTime = Calendar.getInstance().timeInMillis
                }

                MotionEvent.ACTION_UP -> {
                    val upX = ev.x
                    val upY = ev.y

                    val upTime = Calendar.getInstance().timeInMillis
                    val totalTimePassed = upTime - downTime

                    // no down position is known if the gesture started outside the card
                    val downX = downX
                    val downY = downY
                    // For example, a down at (100, 100) and an up at (180, 90) after 300 ms
                    // passes; the same up after 1200 ms does not.
                    if (downX != null && downY != null &&
                        isTapWithinSlop(downX, upX, downY, upY) &&
                        totalTimePassed < 1000
                    ) {
                        // fingure ended at the spot they started on
                        // touch debounce test
                        if (triggerCardClick()) return true
                    }
                }
            }
        }

        // Touches that are not clicks fall through, so MotionLayout still handles swipes on the
        // card.
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // touches outside the card are intercepted unless a transition is in progress
        val cardInMotion =
            motionCard.progress > 0f && motionCard.progress < 1f
        // Progress strictly between 0 and 1 means a transition is running, so drags continue even
        // when they leave the card.
        val insideCard = isInsideView(cardView, ev)

        return if (cardInMotion || insideCard) {
            super.onInterceptTouchEvent(ev)
        } else {
            // Returning true intercepts the gesture, so children outside the card receive a cancel
            // instead of the rest of the gesture.
            true
        }
    }

    interface OnCardClickListener {
        fun onCardClick()
    }

    fun setOnCardClickListener(listener: OnCardClickListener) {
        cardClickListener = listener
    }
}
