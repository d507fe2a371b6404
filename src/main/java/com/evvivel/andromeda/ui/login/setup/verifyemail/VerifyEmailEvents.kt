/*
 * Declares the verify screen's lifecycle, resend and next calls.
 */
package com.evvivel.andromeda.ui.login.setup.verifyemail

/**
 * What the verify e-mail screen asks of its presenter.
 */
interface VerifyEmailEvents {
    fun start()
    fun stop()
    fun resendVerification()
    fun onNext()
}
