/*
 * Shows the prompt to start accepting credit card payments and hands every user decision to the
 * hosting context through PaymentGatewayOnboardingView. The host is captured in onAttach only if
 * it implements that interface, and it is dropped in onDetach. Every click handler calls through
 * listener?., so a click does nothing while no such host is attached. Both the toolbar and the
 * cancel button lead to dismiss, and the accept button passes the progress view to the host.
 */
package com.evvivel.andromeda.ui.payment.onboarding

import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.extensions.onClick
import com.evvivel.andromeda.view.CustomFontButton
import com.evvivel.andromeda.view.CustomFontTextView

/**
 * Fragment prompting the user to start accepting credit card payments.
 */
class PaymentGatewayOnboardingFragment : Fragment() {
    /**
     * Host callback target. It is null before attach, after detach, or when the host does not
     * implement PaymentGatewayOnboardingView.
     */
    private var listener: PaymentGatewayOnboardingView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host without the interface is still accepted without error, which leaves every button
        // with no effect.
        if (context is PaymentGatewayOnboardingView) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_payment_gateway_onboarding_prompt, container, false)

    override fun onDetach() {
        super.onDetach()

        // Clearing the reference on detach stops the fragment from keeping the activity reachable
        // after it has left it.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // LinkMovementMethod makes links inside this text and the fees text respond to taps
        // instead of showing as plain text.
        requireView().findViewById<CustomFontTextView>(ViewIds.txt_description_see_how).apply {
            movementMethod = LinkMovementMethod.getInstance()
        }

        requireView().findViewById<CustomFontTextView>(ViewIds.transactions_fees).apply {
            movementMethod = LinkMovementMethod.getInstance()
        }

        requireView().findViewById<Toolbar>(ViewIds.toolbar).apply {
            setNavigationIcon(R.drawable.ic_close_primary)
            onClick {
                listener?.dismiss()
            }
        }

        requireView().findViewById<AppCompatButton>(ViewIds.btn_accept_credit_cards).apply {
            onClick {
                // The progress view is looked up at click time and handed to the host rather than
                // being shown by the fragment itself.
                listener?.attachProgressBar(requireView().findViewById(ViewIds.progress))
            }
        }

        requireView().findViewById<CustomFontButton>(ViewIds.btn_cancel).apply {
            onClick {
                listener?.dismiss()
            }
        }
    }

    companion object Factory {
        /**
         * Use this method to create a new instance of this fragment
         */
        fun newInstance(): PaymentGatewayOnboardingFragment {
            // An empty arguments Bundle is attached even though no values are stored in it.
            val fragment = PaymentGatewayOnboardingFragment()
            val args = Bundle()

            fragment.arguments = args

            return fragment
        }
    }
}
