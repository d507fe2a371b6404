/*
 * Runs the screens before sign-in. onCreate injects the managers, then places the welcome fragment
 * and its presenter, but only on a first start. Welcome calls setLoading and setSubmitEnabled,
 * which build the sign-up or log-in fragment and give it a presenter that knows whether to use
 * production. showForm then shows the form. onHostAction ends the flow.
 */
package com.evvivel.andromeda.ui.login

import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import api.request.OAuthManager
import app.di.DependencyProvider
import app.identity.ExternalIdentityManager
import com.evvivel.andromeda.BuildConfig
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.MainActivity
import com.evvivel.andromeda.ui.common.BaseActivity
import com.evvivel.andromeda.ui.login.signup.SignupFragment
import com.evvivel.andromeda.ui.login.signup.SignupPresenter
import com.evvivel.andromeda.ui.login.welcome.WelcomeFragment
import com.evvivel.andromeda.ui.login.welcome.WelcomePresenter
import javax.inject.Inject

/**
 * Hosts the welcome screen and swaps in the log-in or sign-up form; a finished log-in goes on to
 * MainActivity, which routes the signed-in user.
 */
class LoginActivity : BaseActivity(), LoginView, LoginFragment.LoginFragmentListener {

    @Inject
    lateinit var identityManager: ExternalIdentityManager

    @Inject
    lateinit var oAuthManager: OAuthManager

    // Both forms talk to the production servers only in release builds.
    private val useProduction = BuildConfig.BUILD_TYPE == "release"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs right after super.onCreate and before any fragment or presenter is built,
        // so the lateinit fields are set before anything later reads them.
        DependencyProvider.models.injectLoginActivity(this)
        setContentView(R.layout.activity_login)
        // On recreation the fragment manager restores the shown fragment by itself, and replacing
        // it again would throw away the restored screen.
        if (savedInstanceState == null) {
            val fragment = WelcomeFragment.newInstance()
            // The presenter is built with the fragment and is not kept by the activity.
            WelcomePresenter(fragment)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
        }
    }

    /**
     * Opens the sign-up form (welcome "Sign up").
     */
    override fun setLoading(loading: Boolean) {
        val fragment = SignupFragment.createInstance()
        SignupPresenter(fragment, useProduction)
        showForm(fragment)
    }

    /**
     * Opens the log-in form (welcome "Log in", or "Log in" from the sign-up form).
     */
    override fun setSubmitEnabled(shouldEnable: Boolean) {
        val fragment = LoginFragment.newInstance()
        LoginPresenter(fragment, useProduction)
        showForm(fragment)
    }

    private fun showForm(fragment: Fragment) {
        // The whole back stack is cleared before the new form is pushed, so the stack never holds
        // more than one form. For example, on sign-up, tapping Log in pops sign-up and pushes
        // log-in, so back still returns to welcome, not to sign-up.
        supportFragmentManager.popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Back to the welcome screen.
     */
    fun goBack() {
        supportFragmentManager.popBackStack()
    }

    /**
     * The user is signed in: answer an account-manager request that opened this screen, then let
     * MainActivity route.
     */
    override fun onHostAction() {
        // The response extra is there only when the account manager opened this screen. An intent
        // from createIntent has no such extra, so the result step is skipped.
        val response = intent.getParcelableExtra<AccountAuthenticatorResponse>(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE)
        response?.onResult(Bundle().apply { putString(AccountManager.KEY_ACCOUNT_TYPE, "com.freshbuddy.andromeda.sync") })
        startActivity(MainActivity.createClearTopIntent(this, false))
        finish()
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java)
        }
    }
}
