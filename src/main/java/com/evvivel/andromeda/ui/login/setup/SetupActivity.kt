/*
 * Hosts one step of a setup flow: onCreate reads an optional SetupPayload from the intent, sets
 * the light theme, then shows the presenter from createPresenter as a fragment. That presenter is
 * the shared state. Back press, the up arrow and the step label all reach it null-safely, and back
 * and up only call showLoading.
 */
package com.evvivel.andromeda.ui.login.setup

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.BaseActivity
import com.evvivel.andromeda.util.extensions.onClick
import com.evvivel.api2.entities.masterlock.SetupPayload
import kotlinx.android.synthetic.main.activity_setup.*

abstract class SetupActivity : BaseActivity() {

    // Stays null until initFragment runs, or for good if createPresenter returns null.
    private var presenter: SetupView<*>? = null

    protected abstract val stepCount: Int

    // Whatever this returns is cast to Fragment in initFragment, and null leaves the container
    // empty.
    protected abstract fun createPresenter(savedInstanceState: Bundle?, payload: SetupPayload?): SetupView<*>?

    private fun initFragment(savedInstanceState: Bundle?, setupPayload: SetupPayload?) {
        presenter = createPresenter(savedInstanceState, setupPayload)
        presenter?.also {
            // commitNow attaches the fragment before onCreate continues, so setStepNumber can
            // already read its stepCount.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, it as Fragment)
                .commitNow()
        }
    }

    protected fun getPresenter(): SetupView<*>? = presenter

    // The presenter's stepCount fills the total, 0 without a presenter; for example step 2 of 4
    // formats the string with 2 and 4.
    protected fun setStepNumber(stepNumber: Int) {
        step_number.text = getString(
            R.string.setup_step_number,
            stepNumber,
            presenter?.stepCount ?: 0
        )
    }

    @Suppress("DEPRECATION")
    fun applyTheme(theme: Int) {
        // 0 selects the light theme, any other value the default one
        var isLightTheme = true

        when (theme) {
            1 -> {
                isLightTheme = false
                setTheme(R.style.FreshTheme)
            }

            0 -> {
                isLightTheme = true
                setTheme(R.style.FreshTheme_Light)
            }

            else -> {
                isLightTheme = false
                setTheme(R.style.FreshTheme)
            }
        }

        applyStatusBarColor(if (isLightTheme) android.R.color.white else R.color.colorPrimary)

        if (isLightTheme && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs only on API 23 and up, where this flag exists, and assigning it replaces any
            // other system UI flags.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    protected fun setUpArrowVisible(isVisible: Boolean) {
        // INVISIBLE hides the arrow but keeps its space in the layout.
        up.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    // Not calling super keeps back from finishing the activity.
    override fun onBackPressed() {
        presenter?.showLoading()
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup)

        // A missing key or a value of another type yields null through the safe cast.
        val payload =
            if (intent.extras != null) intent.extras?.get("ARG_SETUP_PAYLOAD") as? SetupPayload
            else null
        setTheme(R.style.FreshTheme_Light)
        applyStatusBarColor(R.color.translucent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        initFragment(savedInstanceState, payload)

        up.onClick { presenter?.showLoading() }

        // Passes this subclass's stepCount as the current step number.
        setStepNumber(stepCount)
    }
}
