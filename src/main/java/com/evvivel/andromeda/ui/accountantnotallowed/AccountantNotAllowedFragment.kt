/*
 * Inflates the not-allowed screen and forwards its clicks to a presenter that arrives through
 * onResult. The close button and the close icon both call showSignupPrompt, while the contact text
 * calls contactSupport.
 */
package com.evvivel.andromeda.ui.accountantnotallowed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment

import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ValueCallback
import com.evvivel.andromeda.util.ViewClickBinder
import com.evvivel.andromeda.view.CustomFontTextView

class AccountantNotAllowedFragment : Fragment(), ValueCallback<AccountantNotAllowedView> {
    /**
     * Set through onResult; the safe calls make every click a no-op until it is set.
     */
    private var presenter: AccountantNotAllowedView? = null

    /**
     * Replaces any earlier presenter, so clicks go to whichever one was set last.
     */
    override fun onResult(presenter: AccountantNotAllowedView) {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_accountant_not_allowed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView returns the view from onCreateView, which exists by the time onViewCreated
        // runs.
        val closeButton = requireView().findViewById<AppCompatButton>(R.id.close_button)
        // The close button and the close icon share one action, so either one leads to the signup
        // prompt instead of just closing the screen.
        ViewClickBinder.bind(closeButton) { presenter?.showSignupPrompt() }
        val closeIcon = requireView().findViewById<ImageView>(R.id.close_icon)
        ViewClickBinder.bind(closeIcon) { presenter?.showSignupPrompt() }
        val contactUs = requireView().findViewById<CustomFontTextView>(R.id.support_contact_us)
        ViewClickBinder.bind(contactUs) { presenter?.contactSupport() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Takes no arguments, so there is no Bundle for the fragment to restore after recreation.
         */
        fun newInstance(): AccountantNotAllowedFragment {
            return AccountantNotAllowedFragment()
        }
    }
}
