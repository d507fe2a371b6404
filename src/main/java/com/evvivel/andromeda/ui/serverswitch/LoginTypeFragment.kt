/*
 * Base fragment for the login screen that injects its dependencies in onCreate and then wires the
 * logo click in onViewCreated. Only when the build type is "debugTesting" does it reveal a button
 * that toggles between native and unified login. Each toggle flips nativeLogin, relabels the
 * button and shows a toast naming the new mode. Subclasses read nativeLogin and reach the private
 * presenter through presenterProperty.
 */
package com.evvivel.andromeda.ui.serverswitch

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import api.request.ApiServices
import app.di.DependencyProvider
import com.evvivel.andromeda.BuildConfig
import com.evvivel.andromeda.ui.login.LoginView
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_login.*

@Suppress("TooManyFunctions")
open class LoginTypeFragment : Fragment() {

    private var presenter: LoginView? = null

    // Subclasses can read this flag but only the switch logic here changes it; it stays false
    // unless the debugTesting switch is shown.
    protected var nativeLogin: Boolean = false
        private set

    @Inject
    lateinit var sessionManager: ApiServices

    private fun onLogoClicked() {
    }

    private fun onTypeSwitchClicked() {
        switchLoginType()
    }

    private fun switchLoginType() {
        // The flag flips before the label and toast are set, so both name the new mode: from
        // native, one tap shows "Unified Login".
        nativeLogin = !nativeLogin
        login_type_switch_btn.text = if (nativeLogin) {
            "Native Login"
        } else {
            "Unified Login"
        }
        Toast.makeText(context, "Server switched to ${if (nativeLogin) {
            "Native Login"
        } else {
            "Unified Login"
        }}", Toast.LENGTH_SHORT).show()
    }

    private fun showLoginTypeSwitch() {
        // Revealing the switch starts the fragment in native mode, so the first tap moves to
        // unified.
        nativeLogin = true
        login_type_switch_btn.visibility = View.VISIBLE
        login_type_switch_btn.setOnClickListener { onTypeSwitchClicked() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection fills sessionManager here, before onViewCreated or any subclass code that uses
        // it.
        DependencyProvider.getComponent().injectHelper(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        evvivel_logo.setOnClickListener { onLogoClicked() }
        // the login type switch is only offered in debugTesting builds
        if (BuildConfig.BUILD_TYPE == "debugTesting") {
            showLoginTypeSwitch()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    protected var presenterProperty: LoginView?
        get() {
            return presenter
        }
        set(v) {
            presenter = v
        }
}
