/*
 * Puts the verify fragment straight into the content view, then builds a VerifyEmailPresenter with
 * it, the account name from the intent and the default preferences.
 */
package com.evvivel.andromeda.ui.login.setup.verifyemail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.preference.PreferenceManager
import com.evvivel.andromeda.ui.common.BaseActivity

/**
 * Waits until the e-mail address of the signed-in account is confirmed.
 */
class VerifyEmailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = VerifyEmailFragment.newInstance()
        // commitNow attaches the fragment at once, before the next line builds the presenter. This
        // runs on every create, recreation included.
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment)
            .commitNow()
        // The account name is null if the intent was not built by newIntent.
        VerifyEmailPresenter(fragment, intent.getStringExtra(ARG_ACCOUNT_NAME), PreferenceManager.getDefaultSharedPreferences(this))
    }

    companion object {
        private const val ARG_ACCOUNT_NAME = "ARG_ACCOUNT_NAME"

        fun newIntent(context: Context, accountName: String): Intent {
            return Intent(context, VerifyEmailActivity::class.java).putExtra(ARG_ACCOUNT_NAME, accountName)
        }
    }
}
