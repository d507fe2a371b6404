/*
 * Tracks welcome-screen analytics and routes button clicks back to the view as openSignUp or
 * openLogin. The constructor injects analyticsDispatcher before calling view.onResult, so the view
 * cannot reach start or a click handler while that lateinit field is still unset.
 */
package com.evvivel.andromeda.ui.login.welcome

import app.analytics.AnalyticsTracker
import app.di.DependencyProvider
import javax.inject.Inject

class WelcomePresenter(private val view: WelcomeView) : WelcomeListener {
    @Inject
    lateinit var analyticsDispatcher: AnalyticsTracker

    init {
        DependencyProvider.getComponent().injectLoginKey(this)
        view.onResult(this)
    }

    fun dismiss() {
        view.closeScreen()
    }

    override fun start() {
        analyticsDispatcher.trackFirebaseEventNoUser("welcome")
    }

    override fun onSignUpClicked() {
        analyticsDispatcher.trackFirebaseEventNoUser("welcome_sign_up")
        view.openSignUp()
    }

    override fun onLoginClicked() {
        analyticsDispatcher.trackFirebaseEventNoUser("welcome_login")
        view.openLogin()
    }
}
