/*
 * Hosts the payment gateway onboarding screens and serves as the view of a presenter created in
 * each onCreate. A handed-in progress bar is shown and starts the presenter's credit card
 * acceptance; the presenter answers via showSuccess (end fragment, RESULT_OK) or showMessage
 * (snackbar, RESULT_CANCELED), both hiding that bar.
 */
package com.evvivel.andromeda.ui.payment.onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.annotation.StringRes
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.BaseActivity
import com.google.android.material.snackbar.Snackbar

class PaymentGatewayOnboardingActivity : BaseActivity(), PaymentGatewayOnboardingView {

    private var presenter: PaymentGatewayOnboardingPresenter? = null
    private var progressBar: ProgressBar? = null

    companion object {

        /**
         * Reuses an instance already in the task, clearing activities above it, instead of
         * starting a second copy.
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, PaymentGatewayOnboardingActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }

    }

    private fun attachPresenter(view: PaymentGatewayOnboardingView) {
        presenter = PaymentGatewayOnboardingPresenter(view)
    }

    override fun showSuccess() {
        progressBar?.visibility = View.GONE
        val fragment = PaymentGatewayOnboardingEndFragment()
        setResult(Activity.RESULT_OK)
        // On the back stack, so Back returns to the previous fragment before the activity
        // finishes.
        supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit()
    }

    override fun showMessage(@StringRes message: Int) {
        progressBar?.visibility = View.GONE
        setResult(Activity.RESULT_CANCELED)
        Snackbar.make(findViewById(android.R.id.content), message,  Snackbar.LENGTH_SHORT).show()
    }

    override fun dismiss() {
        finish()
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish, so every finish, dismiss included, uses this exit animation.
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
        val fragment = PaymentGatewayOnboardingFragment.newInstance()
        attachPresenter(this)
        // On recreation the fragment manager restores earlier fragments itself; adding again would
        // duplicate them.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
        }
    }

    override fun onStop() {
        super.onStop()
        presenter?.onStop()
    }

    override fun attachProgressBar(progressBar: ProgressBar) {
        // Stored so showSuccess and showMessage can hide it; until then they skip that step.
        this.progressBar = progressBar
        progressBar.visibility = View.VISIBLE
        presenter?.onAcceptCreditCardClicked()
    }

}
