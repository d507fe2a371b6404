/*
 * Shows the welcome screen with signup and login buttons. The presenter registers itself through
 * onResult as the listener, and button clicks are passed on to it. When the presenter calls back,
 * openLogin and openSignUp act on presenterProperty, the host activity as a LoginView. Attaching
 * to a host that is not a LoginView throws, and detaching clears the reference.
 */
package com.evvivel.andromeda.ui.login.welcome

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.login.LoginView
import com.evvivel.andromeda.ui.serverswitch.LoginTypeFragment
import com.evvivel.andromeda.util.UiUtils
import com.evvivel.andromeda.util.extensions.onClick
import kotlinx.android.synthetic.main.fragment_welcome.*

class WelcomeFragment: LoginTypeFragment(), WelcomeView {

    // Null until a presenter calls onResult, so clicks and onResume do nothing before then.
    private var listener: WelcomeListener? = null

    companion object Factory {
        /**
         * The arguments Bundle is empty; nothing is passed in.
         */
        fun newInstance(): WelcomeFragment {
            val args = Bundle()
            val fragment = WelcomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // Called from onViewCreated because the synthetic button properties need the inflated layout.
    private fun bindClicks() {
        signup_button.onClick {
            listener?.onSignUpClicked()
        }
        login_button.onClick { listener?.onLoginClicked() }
    }

    override fun onResult(listener: WelcomeListener?) {
        this.listener = listener
    }

    override fun closeScreen() {
        activity?.finish()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Below API 23 (M) this overload also checks the host and stores it as presenterProperty.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (activity is LoginView) {
                presenterProperty = activity
            } else {
                throw ClassCastException("$activity must implement NavigationInterface")
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // We assign the presenter as a NavigationInterface field
        if (context is LoginView) {
            presenterProperty = context
        } else {
            // Attachment fails outright rather than leaving presenterProperty unset.
            throw ClassCastException("$context must implement NavigationInterface")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_welcome, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that openLogin and openSignUp do nothing once the fragment is detached.
        presenterProperty = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen calls start again each time.
        listener?.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { fragmentActivity ->
            // On tablets the login button is centered vertically
            if (UiUtils.isTablet(fragmentActivity)) {
                // The cast assumes the button's parent is a RelativeLayout; -1 is
                // RelativeLayout.TRUE, and the ABOVE rule is removed so centering takes effect.
                val loginButtonLayoutParams = login_button.layoutParams as RelativeLayout.LayoutParams
                loginButtonLayoutParams.removeRule(RelativeLayout.ABOVE)
                loginButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1)
                login_button.layoutParams = loginButtonLayoutParams
            }
        }

        bindClicks()
    }

    override fun openLogin() {
        presenterProperty?.apply {
            // Passes nativeLogin to setSubmitEnabled, while openSignUp passes the same value to
            // setLoading.
            setSubmitEnabled(nativeLogin)
        }
    }

    override fun openSignUp() {
        presenterProperty?.apply {
            setLoading(nativeLogin)
        }
    }


}
