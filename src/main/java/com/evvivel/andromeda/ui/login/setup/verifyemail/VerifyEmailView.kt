/*
 * Declares the loading, address and error calls the presenter makes on the verify screen.
 */
package com.evvivel.andromeda.ui.login.setup.verifyemail

import androidx.annotation.StringRes
import com.evvivel.andromeda.ui.common.ValueCallback

/**
 * The verify e-mail screen; the presenter attaches itself through onResult.
 */
interface VerifyEmailView : ValueCallback<VerifyEmailEvents> {
    fun showEmailAddress(email: String?)
    fun showLoading()
    fun hideLoading()
    fun showErrorMessage(@StringRes message: Int)
}
