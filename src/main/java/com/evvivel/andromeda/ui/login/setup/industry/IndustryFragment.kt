/*
 * Turns taps on four industry tiles and a different-industry button into presenter calls, and
 * answers presenter callbacks by navigating. The presenter arrives through setPresenter and is
 * held as nullable, so each call through it does nothing until it is set. When the presenter
 * reports a choice, the type "OTHER_INDUSTRY" opens a picker activity for a result, and any other
 * type goes to the services screen with the payload. A string returned from the picker goes back
 * to the presenter through submitServices. The completion paths start the main activity with a
 * clear-top intent.
 */
package com.evvivel.andromeda.ui.login.setup.industry

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.MainActivity
import com.evvivel.andromeda.ui.login.setup.otherindustry.OtherIndustryActivity
import com.evvivel.andromeda.ui.login.setup.services.ServicesActivity
import com.evvivel.andromeda.util.extensions.bindClick
import com.evvivel.andromeda.view.CustomFontButton
import com.evvivel.api2.entities.masterlock.SetupPayload

class IndustryFragment : Fragment(), IndustryFormView {

    private var presenter: IndustryView? = null

    /**
     * Called from onViewCreated because requireView throws before the view exists; each handler
     * reaches the presenter only if one has been set.
     */
    private fun bindClicks() {
        requireView().findViewById<FrameLayout>(R.id.creative_marketing).bindClick { presenter?.selectCreativeIndustry() }
        requireView().findViewById<FrameLayout>(R.id.legal_services_and_consulting).bindClick { presenter?.selectLegalIndustry() }
        requireView().findViewById<FrameLayout>(R.id.trades_and_home_services).bindClick { presenter?.selectTradesIndustry() }
        requireView().findViewById<FrameLayout>(R.id.development_and_it).bindClick { presenter?.selectDevelopmentIndustry() }
        requireView().findViewById<CustomFontButton>(R.id.different_industry).bindClick { presenter?.selectOtherIndustry() }
    }

    private fun openOtherIndustry() {
        val intent = OtherIndustryActivity.createIntent(requireContext())
        // Request code 1 must match the check in onActivityResult, or the picked value is never
        // read.
        startActivityForResult(intent, 1)
    }

    override fun setPresenter(presenter: IndustryView) {
        this.presenter = presenter
    }

    override fun saveIndustry(setupPayload: SetupPayload, industryType: String) {
        // Only the exact string "OTHER_INDUSTRY" opens the picker; any other value, including an
        // unknown one, falls through to ServicesActivity.
        when (industryType) {
            "OTHER_INDUSTRY" -> openOtherIndustry()
            else -> ServicesActivity.start(requireActivity(), setupPayload, industryType)
        }
    }

    override fun displayPayload(payload: SetupPayload) {
        finishSetup(payload)
    }

    override fun finishSetup(setupPayload: SetupPayload) {
        startActivity(MainActivity.createClearTopIntent(requireContext(), true))
    }

    override fun showMessage(@StringRes messageId: Int) {
        // Skips the dialog when the fragment has no activity, so requireActivity below does not
        // throw.
        activity?.also {
            MaterialDialog.Builder(requireActivity())
                .content(messageId)
                .contentColor(ContextCompat.getColor(requireActivity(), android.R.color.black))
                .positiveText(R.string.action_okay)
                .show()
        }
    }

    override fun showLoading() {
        if (isAdded && activity != null) {
            requireActivity().finish()
        }
    }

    override fun getStepCount(): Int {
        // Gives 0 when no presenter is set.
        return presenter?.getStepCount() ?: 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with another request code, or a result other than RESULT_OK, go straight to
        // super; a missing extra or key means nothing is submitted.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            data!!.extras
                ?.getString("ARG_OTHER_SERVICE")
                ?.also {
                    presenter?.submitServices(it)
                }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_industry, container, false)
    }

    override fun onPause() {
        super.onPause()
        presenter?.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClicks()
    }

    override fun onSetupComplete() {
        // Runs only while attached, since requireActivity would throw otherwise; finishing the
        // host after starting the main screen drops this setup screen from the back stack.
        if (isAdded && activity != null) {
            startActivity(MainActivity.createClearTopIntent(requireActivity(), true))
            requireActivity().finish()
        }
    }

    companion object {
        fun newInstance(): IndustryFragment {
            return IndustryFragment()
        }
    }
}
