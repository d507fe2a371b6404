/*
 * Click callbacks that the welcome screen forwards to its presenter.
 */
package com.evvivel.andromeda.ui.login.welcome

import com.evvivel.andromeda.ui.common.Presenter

interface WelcomeListener : Presenter {
    fun onSignUpClicked()
    fun onLoginClicked()
}
