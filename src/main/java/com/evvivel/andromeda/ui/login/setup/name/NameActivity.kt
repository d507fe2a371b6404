/*
 * Builds the first wizard step. createPresenter hides the up arrow, makes the fragment and a
 * NamePresenterImpl given the connectivity service, payload and default locale, then returns the
 * fragment. createIntent starts the wizard from an e-mail alone, while newIntent carries an
 * existing payload.
 */
package com.evvivel.andromeda.ui.login.setup.name

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import com.evvivel.andromeda.ui.login.setup.SetupActivity
import com.evvivel.andromeda.ui.login.setup.SetupView
import com.evvivel.api2.entities.masterlock.SetupPayload
import java.util.Locale

/**
 * First set-up step: name, company and country of the new account.
 */
class NameActivity : SetupActivity() {
    @Transient
    private var namePresenter: NamePresenterImpl? = null

    /**
     * Zero until createPresenter has set the presenter.
     */
    override val stepCount: Int
        get() = namePresenter?.getStepCount() ?: 0

    override fun createPresenter(savedInstanceState: Bundle?, payload: SetupPayload?): SetupView<*> {
        applyTheme(0)
        setUpArrowVisible(false)
        val view = NameFragment.newInstance()
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        namePresenter = NamePresenterImpl(view, connectivityManager, payload, Locale.getDefault())
        return view
    }

    companion object {
        fun newIntent(context: Context?, payload: SetupPayload?): Intent {
            val intent = Intent(context, NameActivity::class.java)
            intent.putExtra("ARG_SETUP_PAYLOAD", payload)
            return intent
        }

        /**
         * Entry after sign-up: the e-mail of the new account starts the payload.
         */
        fun createIntent(context: Context?, email: String): Intent {
            // For example, createIntent with an address gives a payload whose only set field is
            // that e-mail, and every other field keeps its SetupPayload default.
            return newIntent(context, SetupPayload().apply { this.email = email })
        }
    }
}
