/*
 * Hosts the services setup step. start puts the payload and industry type into the intent extras.
 * createPresenter reads the industry type back, builds the fragment, and builds a presenter wired
 * to the connectivity manager, account preferences and default shared preferences. The payload
 * comes in as a parameter of createPresenter. The activity keeps the presenter only so it can
 * report the step count.
 */
package com.evvivel.andromeda.ui.login.setup.services

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.preference.PreferenceManager
import app.invoice.repository.AccountPreferences
import com.evvivel.andromeda.ui.login.setup.SetupActivity
import com.evvivel.andromeda.ui.login.setup.SetupView
import com.evvivel.api2.entities.masterlock.SetupPayload

class ServicesActivity : SetupActivity() {
    @Transient
    private var servicesPresenter: ServicesPresenterImpl? = null

    /**
     * Gives 0 until createPresenter has assigned servicesPresenter.
     */
    override val stepCount: Int
        get() = servicesPresenter?.totalSteps ?: 0

    override fun createPresenter(savedInstanceState: Bundle?, payload: SetupPayload?): SetupView<*> {
        applyTheme(0)
        val industryType = intent.extras?.getString("ARG_INDUSTRY_TYPE")
        val view = ServicesFragment.create()
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val userInfoRepository = AccountPreferences(PreferenceManager.getDefaultSharedPreferences(this))
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // The presenter's init calls setPresenter on the view, so the fragment is linked to this
        // presenter once the constructor returns.
        servicesPresenter = ServicesPresenterImpl(
            view,
            payload,
            industryType,
            connectivityManager,
            userInfoRepository,
            sharedPreferences
        )
        return view
    }

    companion object {
        fun start(sourceActivity: Activity, payload: SetupPayload?, industryType: String?) {
            val intent = Intent(sourceActivity, ServicesActivity::class.java)
            intent.putExtra("ARG_SETUP_PAYLOAD", payload)
            // The key must match the one read in createPresenter; a null industry type reaches the
            // presenter as null.
            intent.putExtra("ARG_INDUSTRY_TYPE", industryType)
            sourceActivity.startActivity(intent)
        }
    }
}
