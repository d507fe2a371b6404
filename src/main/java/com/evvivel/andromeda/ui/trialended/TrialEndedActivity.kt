/*
 * Puts TrialEndedFragment in as the whole content and ties TrialEndedPresenterImpl to it.
 * commitNow attaches the fragment before the presenter is made, and no reference to the presenter
 * is kept here.
 */
package com.evvivel.andromeda.ui.trialended

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.ui.common.BaseActivity

/**
 * Wall shown when the subscription's trial has expired; the only ways on are contacting support
 * or logging out.
 */
class TrialEndedActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = TrialEndedFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment)
            .commitNow()
        TrialEndedPresenterImpl(fragment)
    }

    companion object {
        fun createIntent(context: Context?): Intent {
            return Intent(context, TrialEndedActivity::class.java)
        }
    }
}
