/*
 * Declares the calls the onboarding presenter and pages make on the host: report success or a
 * message, dismiss it, or hand over a progress bar.
 */
package com.evvivel.andromeda.ui.payment.onboarding

import android.widget.ProgressBar
import androidx.annotation.StringRes

/**
 * The online-payments onboarding host (PaymentGatewayOnboardingActivity), as its presenter and
 * its two pages see it.
 */
interface PaymentGatewayOnboardingView {
    fun showSuccess()
    fun showMessage(@StringRes message: Int)
    fun dismiss()

    /**
     * Hands over the page's progress bar and starts turning on the payment gateway.
     */
    fun attachProgressBar(progressBar: ProgressBar)
}
