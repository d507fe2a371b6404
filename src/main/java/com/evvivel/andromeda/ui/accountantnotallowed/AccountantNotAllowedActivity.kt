/*
 * Shows the screen for accountants who are not allowed in. On creation it clears the stored
 * business id, places the fragment in the content area and creates a presenter bound to that
 * fragment and this activity. Slide and scale animations play on entry and exit.
 */
package com.evvivel.andromeda.ui.accountantnotallowed

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.BaseActivity

class AccountantNotAllowedActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
        sessionManager.clearBusinessId()
        val fragment = AccountantNotAllowedFragment.newInstance()
        supportFragmentManager
                .beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit()
        AccountantNotAllowedPresenterImpl(fragment, this)
    }

    override fun finish() {
        super.finish()
        // Must come after super.finish() so that it replaces the default exit animation.
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, AccountantNotAllowedActivity::class.java)
        }
    }
}
