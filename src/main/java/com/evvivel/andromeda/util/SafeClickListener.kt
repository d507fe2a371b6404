/*
 * Drops clicks that arrive within minIntervalMillis of the last accepted one, timed by the
 * monotonic elapsedRealtime clock.
 */
package com.evvivel.andromeda.util

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    private var minIntervalMillis: Int = 1000,
    private val onSafeCLick: (v: View) -> Unit
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        // Since lastClickTime starts at 0, the first click passes.
        val previousClickTime = SystemClock.elapsedRealtime() - lastClickTime
        if (previousClickTime < minIntervalMillis) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeCLick.invoke(v)
    }
}
