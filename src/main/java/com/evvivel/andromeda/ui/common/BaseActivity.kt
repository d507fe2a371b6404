/*
 * Shared screen base. It injects managers in onCreate, registers itself as the ApiRequestManager's
 * error receiver while in the foreground, and turns request errors into snackbars. Its refresh
 * removes the account before moving to MainActivity.
 */
package com.evvivel.andromeda.ui.common

import android.os.Bundle
import android.view.View
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import api.request.ApiRequestManager
import app.abilities.AbilitiesManager
import app.abilities.MeManager
import app.abilities.SessionManager
import app.analytics.AnalyticsTracker
import app.di.DependencyProvider
import app.sync.callbacks.ErrorView
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.MainActivity
import com.evvivel.andromeda.ui.login.LoginPresenter
import com.evvivel.andromeda.util.SnackbarUtils
import retrofit2.HttpException
import javax.inject.Inject

/**
 * Base of every screen: holds the injected session and request managers and, while resumed,
 * receives the request errors of the shared ApiRequestManager.
 */
abstract class BaseActivity : AppCompatActivity(), ErrorView, Refreshable {

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var meManager: MeManager

    @Inject
    lateinit var analyticsDispatcher: AnalyticsTracker

    @Inject
    lateinit var apiRequestManager: ApiRequestManager

    @Inject
    lateinit var permissionAbilities: AbilitiesManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come after super.onCreate and before any lateinit field is read, since
        // reading one earlier throws. Subclasses therefore call super first.
        DependencyProvider.getComponent().injectBaseActivity(this)
        permissionAbilities.setInteractionInterface(LoginPresenter.AbilitiesListener())
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the screen in the foreground is the one that reports request
        // errors.
        apiRequestManager.requestInteractionInterface = this
    }

    override fun onPause() {
        // Cleared only if it still points here, so a registration made by another screen stays in
        // place.
        if (apiRequestManager.requestInteractionInterface === this) {
            apiRequestManager.requestInteractionInterface = null
        }
        super.onPause()
    }

    /**
     * Logs out and starts over at MainActivity, which routes to the login screen.
     */
    override fun refresh() {
        // The restart waits for onLogoutComplete, so no screen starts while the account is still
        // being removed.
        sessionManager.removeAccount(object : SessionManager.LogoutCallback {
            override fun onLogoutComplete() {
                startActivity(MainActivity.createClearTopIntent(this@BaseActivity, false))
                finish()
            }
        })
    }

    fun applyStatusBarColor(@ColorRes colorRes: Int) {
        window.statusBarColor = ContextCompat.getColor(this, colorRes)
    }

    override fun showMessage(message: String?) {
        // Null messages are dropped; others show on this window's content root.
        if (message != null) {
            SnackbarUtils.showMessage(findViewById<View>(android.R.id.content), message)
        }
    }

    override fun onHttpError(error: HttpException?) {
        // Every HTTP error shows the same generic message, whatever its status code.
        SnackbarUtils.showStringResource(this, R.string.error_generic_error_message)
    }

    override fun onRequestStarted() {
    }

    override fun onRequestFinished() {
    }

    override fun onRequestCancelled() {
        SnackbarUtils.showStringResource(this, R.string.error_action_failed_no_network)
    }
}
