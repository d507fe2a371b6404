/*
 * Builds the address step. createPresenter makes the fragment and wires an AddressPresenterImpl to
 * it with the payload, default locale and connectivity service, then returns the fragment. start
 * opens the step with the payload so far.
 */
package com.evvivel.andromeda.ui.login.setup.address

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import com.evvivel.andromeda.ui.login.setup.SetupActivity
import com.evvivel.andromeda.ui.login.setup.SetupView
import com.evvivel.api2.entities.masterlock.SetupPayload
import java.util.Locale

/**
 * Set-up step for the business address.
 */
class AddressActivity : SetupActivity() {
    @Transient
    private var addressPresenter: AddressPresenterImpl? = null

    /**
     * Zero until createPresenter has run, then whatever the presenter reports.
     */
    override val stepCount: Int
        get() = addressPresenter?.getStepCount() ?: 0

    override fun createPresenter(savedInstanceState: Bundle?, payload: SetupPayload?): SetupView<*> {
        applyTheme(0)
        val view = AddressFragment.newInstance()
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A missing payload becomes an empty one, so the presenter always gets a non-null payload.
        addressPresenter = AddressPresenterImpl(view, payload ?: SetupPayload(), Locale.getDefault(), connectivityManager)
        return view
    }

    companion object {
        fun start(sourceActivity: Activity?, payload: SetupPayload?) {
            val intent = Intent(sourceActivity, AddressActivity::class.java)
            intent.putExtra("ARG_SETUP_PAYLOAD", payload)
            sourceActivity?.startActivity(intent)
        }
    }
}
