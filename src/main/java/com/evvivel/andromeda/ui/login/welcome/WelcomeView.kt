/*
 * Screen actions the welcome presenter calls; the listener arrives through onResult.
 */
package com.evvivel.andromeda.ui.login.welcome

import com.evvivel.andromeda.ui.common.ValueCallback

interface WelcomeView : ValueCallback<WelcomeListener> {
    fun openSignUp()
    fun openLogin()
    fun closeScreen()
}
