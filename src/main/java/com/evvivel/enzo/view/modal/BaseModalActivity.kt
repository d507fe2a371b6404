package com.evvivel.enzo.view.modal

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.evvivel.enzo.R

/**
 * A base class for modal activities which hides the action bar and the system UI
 * shortly after the activity is created.
 */
abstract class BaseModalActivity : AppCompatActivity() {

    /**
     * Bound to the looper of the thread creating the activity, the main thread, so every runnable
     * touches views on it.
     */
    private val uiHandler: Handler = Handler()

    @SuppressLint("InlinedApi")
    private val fullscreenRunnable: Runnable = object : Runnable {
        override fun run() {
            // Sticky immersive mode lets a swipe reveal the bars briefly; they hide again without
            // another call.
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    private val showActionBarRunnable: Runnable = object : Runnable {
        override fun run() {
            supportActionBar?.show()
        }
    }

    private val hideChromeRunnable: Runnable = object : Runnable {
        override fun run() {
            hideChrome()
        }
    }

    /**
     * Schedules a call to hideChrome() in delay milliseconds, canceling any
     * previously scheduled calls.
     */
    private fun scheduleHide(delayMillis: Int) {
        // Removing first keeps at most one pending hide, so repeated calls restart the delay.
        uiHandler.removeCallbacks(hideChromeRunnable)
        uiHandler.postDelayed(hideChromeRunnable, delayMillis.toLong())
    }

    /**
     * Hides the action bar and schedules hiding of the system UI
     */
    private fun hideChrome() {
        supportActionBar?.hide()
        // Cancels a pending show so it cannot bring the action bar back after this hide.
        uiHandler.removeCallbacks(showActionBarRunnable)
        // The system bars hide 300 ms after the action bar, giving a staged exit.
        uiHandler.postDelayed(fullscreenRunnable, 300)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Hiding is delayed 100 ms until after creation is finished; the full sequence ends about
        // 400 ms after onPostCreate.
        scheduleHide(100)
    }
}
