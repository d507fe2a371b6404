/*
 * Shows the verify-email screen and forwards its button taps and lifecycle to a VerifyEmailEvents
 * presenter, which drives the screen back through the VerifyEmailView callbacks. The presenter is
 * not created here: it registers itself through onResult, and until then the null-safe calls skip
 * it. onResume starts and onPause stops the presenter's checks, and hideLoading leaves for
 * MainActivity with a clear-top intent.
 */
package com.evvivel.andromeda.ui.login.setup.verifyemail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.evvivel.andromeda.R
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.ui.MainActivity
import com.evvivel.andromeda.ui.common.BaseActivity
import com.evvivel.andromeda.util.ViewClickBinder
import com.evvivel.andromeda.view.CustomFontTextView
import com.google.android.material.snackbar.Snackbar

class VerifyEmailFragment : Fragment(), VerifyEmailView {

	/**
	 * Stays null until onResult is called; VerifyEmailPresenter does this from its init block.
	 */
	private var presenter: VerifyEmailEvents? = null

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.fragment_verify_email, container, false)
	}

	override fun onPause() {
		super.onPause()
		presenter?.stop()
	}

	override fun onResume() {
		super.onResume()
		presenter?.start()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		ViewClickBinder.bind(view.findViewById<CustomFontTextView>(R.id.verify_email_resend_button)) {
			presenter?.resendVerification()
		}
		ViewClickBinder.bind(view.findViewById<CustomFontTextView>(R.id.log_out)) {
			// The log_out button goes through onNext, which stops verifying before calling
			// showLoading.
			presenter?.onNext()
		}
	}

	override fun onResult(presenter: VerifyEmailEvents) {
		this.presenter = presenter
	}

	override fun showEmailAddress(email: String?) {
		requireView().findViewById<CustomFontTextView>(R.id.verify_email_address).text = email
	}

	override fun showLoading() {
		(requireActivity().application as EvviVelApplication).debugMode = true
		(activity as BaseActivity).refresh()
	}

	override fun hideLoading() {
		// Presenter callbacks can arrive after the fragment is detached, and requireActivity would
		// throw without this check.
		if (isAdded && activity != null) {
			startActivity(MainActivity.createClearTopIntent(requireActivity(), true))
		}
	}

	override fun showErrorMessage(@StringRes message: Int) {
		if (isAdded && activity != null) {
			Snackbar.make(requireActivity().findViewById<View>(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
		}
	}

	companion object {
		fun newInstance(): VerifyEmailFragment =
			VerifyEmailFragment().apply { arguments = Bundle() }
	}
}
