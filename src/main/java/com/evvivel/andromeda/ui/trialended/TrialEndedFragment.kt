/*
 * Shows the trial-ended screen and passes its two taps to a presenter, which calls back into
 * showTrialEndedMessage or showProgress. The presenter is not created here. It arrives through
 * onResult, and until then the field is null and both taps do nothing. The support tap opens the
 * customer support screen with a slide-up animation. The logout tap sets the application's
 * debugMode flag and asks the hosting BaseActivity to refresh.
 */
package com.evvivel.andromeda.ui.trialended

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.ui.common.BaseActivity
import com.evvivel.andromeda.ui.support.CustomerSupportActivity
import com.evvivel.andromeda.util.extensions.click
import com.evvivel.andromeda.view.CustomFontTextView

class TrialEndedFragment : Fragment(), TrialEndedView {

    /**
     * Set only by onResult. The click handlers use safe calls, so taps made before a presenter
     * registers are ignored.
     */
    private var presenter: TrialEndedContract? = null

    override fun showProgress() {
        // Throws if the fragment is detached, and the cast requires the application object to be
        // an EvviVelApplication.
        val application = requireActivity().application as EvviVelApplication

        // Set before the host refresh below. The host activity must be a BaseActivity or that cast
        // throws.
        application.debugMode = true

       (activity as BaseActivity).refresh()
    }

    override fun onResult(presenter: TrialEndedContract) {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_trial_ended, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val supportButton = requireView().findViewById<AppCompatButton>(ViewIds.support_button)

        supportButton.click {
            // isAdded is checked because showTrialEndedMessage calls requireActivity, which throws
            // on a detached fragment.
            if (isAdded) presenter?.onContinue()
        }

        val logout = requireView().findViewById<CustomFontTextView>(ViewIds.log_out)

        logout.click {
            presenter?.onClose()
        }
    }

    override fun showTrialEndedMessage() {
        startActivity(CustomerSupportActivity.newIntent(context))
        // Must follow startActivity so that the slide and scale animations apply to the activity
        // just started.
        requireActivity().overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Attaches an empty argument bundle, so no values are passed in.
         */
        fun newInstance(): TrialEndedFragment {
            val fragment = TrialEndedFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
