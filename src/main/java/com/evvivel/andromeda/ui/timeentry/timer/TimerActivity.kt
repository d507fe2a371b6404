/*
 * Hosts the timer entry screen in a toolbar activity. createContentFragment styles the toolbar,
 * plays the opening animation and builds the fragment, pairing it with a TimerPresenterImpl that
 * receives the timer id from the launching intent. The companion launch methods put that id under
 * "TIMER_ID_ARG" and start the activity for a result, and finish plays the reverse animation.
 */
package com.evvivel.andromeda.ui.timeentry.timer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity

class TimerActivity : ToolbarActivity<TimerEntryFragment>() {

    private var presenter: TimerPresenter? = null

    override fun createContentFragment(savedState: Bundle?): TimerEntryFragment {
        applyToolbarStyle(0)
        setNavigationIconRes(R.drawable.minimize)
        setToolbarTitle(R.string.timer_title)
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
        return TimerEntryFragment.newInstance().also {
            // getIntExtra falls back to 0 when the extra is absent, which is the same id
            // launch(activity) sends, so both cases reach the presenter as 0.
            presenter = TimerPresenterImpl(this, it, intent.getIntExtra("TIMER_ID_ARG", 0))
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish() so the closing transition applies to this exit.
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    override fun onBackPressed() {
        // While a presenter exists, back runs showErrorState instead; the default back handling
        // runs only when no presenter was created.
        presenter?.showErrorState()  ?: super.onBackPressed()
    }

    companion object {
        fun launch(activity: Activity) {
            launch(activity, 0)
        }

        fun launch(activity: Activity, timerId: Int) {
            val intent = Intent(activity, TimerActivity::class.java).apply {
                putExtra("TIMER_ID_ARG", timerId)
            }
            // Request code under which the caller receives the timer result
            activity.startActivityForResult(intent, 3001)
        }
    }
}
