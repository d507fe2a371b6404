/*
 * Builds the industry step. createPresenter makes the fragment and an IndustryPresenterImpl over
 * it, and the companion builds the intent that opens the step with the payload so far.
 */
package com.evvivel.andromeda.ui.login.setup.industry

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.preference.PreferenceManager
import app.invoice.repository.AccountPreferences
import com.evvivel.andromeda.ui.login.setup.SetupActivity
import com.evvivel.andromeda.ui.login.setup.SetupView
import com.evvivel.api2.entities.masterlock.SetupPayload

/**
 * Set-up step for the industry of the business.
 */
class IndustryActivity : SetupActivity() {
    @Transient
    private var industryPresenter: IndustryPresenterImpl? = null

    /**
     * Reads zero until createPresenter has set the presenter.
     */
    override val stepCount: Int
        get() = industryPresenter?.getStepCount() ?: 0

    override fun createPresenter(savedInstanceState: Bundle?, payload: SetupPayload?): SetupView<*> {
        applyTheme(0)
        val view = IndustryFragment.newInstance()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Unlike the address step, the payload is passed on as it is, null included, and the
        // presenter replaces a null one on each call. One preferences instance backs both the
        // account store and the flag the presenter writes.
        industryPresenter = IndustryPresenterImpl(view, payload, AccountPreferences(sharedPreferences), sharedPreferences)
        return view
    }

    companion object {
        fun newIntent(context: Context?, payload: SetupPayload?): Intent {
            val intent = Intent(context, IndustryActivity::class.java)
            intent.putExtra("ARG_SETUP_PAYLOAD", payload)
            return intent
        }

        fun createIntent(context: Context?, payload: SetupPayload?): Intent = newIntent(context, payload)
    }
}
