/*
 * Shows the onboarding completion screen: each resume fills the description with the first
 * matching account's name, and its button tells the host, when the host implements
 * PaymentGatewayOnboardingView, to dismiss.
 */
package com.evvivel.andromeda.ui.payment.onboarding

import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import app.format.Logger
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.ViewClickBinder
import com.evvivel.andromeda.view.CustomFontTextView

class PaymentGatewayOnboardingEndFragment : Fragment() {

    /**
     * Only set when the host implements the view; cleared in onDetach so the fragment stops
     * referring to the activity.
     */
    private var listener: PaymentGatewayOnboardingView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PaymentGatewayOnboardingView) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment_gateway_onboarding_end, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    @SuppressLint("StringFormatInvalid")
    override fun onResume() {
        super.onResume()

        try {
            // Only the first account of this type is used; with none, the description stays empty.
            val accounts = AccountManager.get(context).getAccountsByType("com.freshbuddy.andromeda.sync")
            val email = accounts.firstOrNull()?.name ?: return

            // The account name fills the string's format argument, then the result is rendered as
            // HTML markup.
            requireView().findViewById<CustomFontTextView>(R.id.txt_description)
                .text = Html.fromHtml(getString(R.string.payment_gateway_description_end_part_one, email))
        } catch (e: SecurityException) {
            // A SecurityException from the account lookup is only logged, so the screen still
            // shows, with the description as laid out.
            Logger.e("PaymentGatewayOnboardingEndFragment", "onResume: ${e.message}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(requireView()) {
            val btnGotIt: AppCompatButton = findViewById(R.id.btn_got_it)
            ViewClickBinder.bindClick(btnGotIt) {
                // Throws if the host does not implement the view, since listener then stays null.
                listener!!.dismiss()
            }
        }
    }
}
