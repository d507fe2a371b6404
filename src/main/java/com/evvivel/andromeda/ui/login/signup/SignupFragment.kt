/*
 * Implements a signup screen fragment. It picks one of two layouts from
 * `abilitiesManager.isConversionUser` and wires clicks and text changes to a `SignupView`
 * presenter. It also implements the `SignupFormView` callbacks, which toggle views, open custom
 * tabs, show dialogs or start `NameActivity`. Injection in `onCreate` must come before
 * `onCreateView`, because that method reads `abilitiesManager`. The presenter arrives only through
 * `onResult`, and every call on it is a safe call, so user actions before then do nothing.
 * `loginListener` is set in `onAttach` only when the host implements `LoginView`.
 */
package com.evvivel.andromeda.ui.login.signup

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import app.identity.ExternalIdentityManager
import app.data.AppConstants
import app.data.ViewIds
import app.di.DependencyProvider
import app.abilities.AbilitiesManager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.login.LoginActivity
import com.evvivel.andromeda.ui.login.LoginView
import com.evvivel.andromeda.ui.login.google.GoogleSignInFragment
import com.evvivel.andromeda.ui.login.setup.name.NameActivity
import com.evvivel.andromeda.util.AppUtils
import com.evvivel.andromeda.util.extensions.bindClick
import com.evvivel.andromeda.util.extensions.bindTextChange
import com.evvivel.andromeda.view.CustomFontTextView
import com.evvivel.andromeda.view.CustomVectorTextView
import com.evvivel.andromeda.view.TextInputEditTextNoAutofill
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject

class SignupFragment : GoogleSignInFragment<SignupView>(), SignupFormView {

    @Inject
    lateinit var identityManager: ExternalIdentityManager

    /**
     * Read in `onCreateView`, `onViewCreated` and `setupClickListeners` to choose the layout, the
     * password hint and the view class used for the security text.
     */
    @Inject
    lateinit var abilitiesManager: AbilitiesManager

    /**
     * Stays null until `onResult` runs. That is why each use goes through `?.` and quietly does
     * nothing before then.
     */
    private var presenter: SignupView? = null
    /**
     * Holds the host only when it implements `LoginView`; `finishSignup` calls it to re-enable
     * submit.
     */
    private var loginListener: LoginView? = null

    /**
     * Only the exact value "googleSignup" shows the Google button and the divider; any other
     * value, for example "emailOnly", sets both to `GONE`. The value is also passed to
     * `presenter.showNameError` first.
     */
    private fun updateSignupMode(signUpType: String) {
        presenter?.showNameError(signUpType)
        view?.findViewById<AppCompatButton>(ViewIds.google_sign_up_button)?.apply {
            visibility = if (signUpType == "googleSignup") View.VISIBLE else View.GONE
        }
        view?.findViewById<RelativeLayout>(ViewIds.or_divider_container)?.apply {
            visibility = if (signUpType == "googleSignup") View.VISIBLE else View.GONE
        }
    }

    private fun openCustomTab(url: Uri) {
        try {
            // Skips the launch once the fragment is detached, because `requireActivity()` below
            // would throw without an activity.
            if (isAdded && activity != null) {
                val builder = CustomTabsIntent.Builder()
                builder.setToolbarColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary))
                val customTabsIntent = builder.build()
                customTabsIntent.launchUrl(requireActivity(), url)
            }
        } catch (e: ActivityNotFoundException) {
            showErrorDialog(R.string.error_no_browser_found)
        }
    }

    private fun setupClickListeners() {
        // A signup click hides the keyboard and then calls `presenter.hideProgress`.
        view?.findViewById<AppCompatButton>(ViewIds.signup_button)?.apply {
            bindClick {
                AppUtils.hideKeyboard(this@SignupFragment.context, this@SignupFragment.view)
                presenter?.hideProgress()
            }
        }

        // Each of the two layouts holds `security_safeguards_text` as a different view class.
        // Looking it up as the class of the inflated layout keeps the typed cast in `findViewById`
        // valid.
        if (abilitiesManager.isConversionUser) {
            view?.findViewById<CustomVectorTextView>(ViewIds.security_safeguards_text)?.apply {
                bindClick { presenter?.navigateToSetup() }
            }
        } else {
            view?.findViewById<CustomFontTextView>(ViewIds.security_safeguards_text)?.apply {
                bindClick { presenter?.navigateToSetup() }
            }
        }

        view?.findViewById<CustomFontTextView>(ViewIds.terms_of_service)?.apply {
            bindClick { presenter?.hideKeyboard() }
        }

        // The up arrow hands off to the activity's own back handling.
        view?.findViewById<ImageView>(ViewIds.up_button)?.apply {
            bindClick {
                activity?.onBackPressed()
            }
        }

        view?.findViewById<CustomFontTextView>(ViewIds.login_button)?.apply {
            bindClick { presenter?.showTerms() }
        }

        view?.findViewById<AppCompatButton>(ViewIds.google_sign_up_button)?.apply {
            bindClick { presenter?.showProgress() }
        }
    }

    /**
     * A non-empty cached value is applied at once. An empty one triggers a fetch, and the result
     * is applied in its callback. There, the `view?` lookups skip the view changes if the view is
     * already gone.
     */
    private fun loadSignupMode() {
        abilitiesManager.googleSignUpValueTextPublic.let { googleSignUpText ->
            if (googleSignUpText.isNotEmpty()) {
                updateSignupMode(googleSignUpText)
            } else {
                abilitiesManager.fetchGoogleSignUpValue { value ->
                    updateSignupMode(value)
                }
            }
        }
    }

    /**
     * True only when both the email and the password hold at least one character. It uses
     * `requireView()`, so it must only be read while the view exists, as the editor listener does.
     */
    private val isFormComplete: Boolean
        get() = requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.email_input).text!!.length > 0 &&
            requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.password_input).text!!.length > 0

    /**
     * Opens the security safeguards page in a custom tab.
     */
    override fun showLoginScreen() {
        openCustomTab(AppConstants.SECURITY_SAFEGUARDS_URL)
    }

    /**
     * Hides the error message and warning icon after 250 ms. Show and hide share the same delay on
     * the same looper, so they run in call order and the later call decides the final state.
     */
    override fun hideLoginScreen() {
        Handler().postDelayed({
            view?.findViewById<CustomFontTextView>(ViewIds.error_message)?.visibility = View.GONE
            view?.findViewById<ImageView>(ViewIds.warning_icon)?.visibility = View.GONE
        }, 250L)
    }

    /**
     * Sets the message text and reveals both the text and the icon after the same 250 ms delay
     * used by `hideLoginScreen`.
     */
    override fun showMessage(@StringRes messageRes: Int) {
        Handler().postDelayed({
            view?.findViewById<CustomFontTextView>(ViewIds.error_message)?.setText(messageRes)
            view?.findViewById<CustomFontTextView>(ViewIds.error_message)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(ViewIds.warning_icon)?.visibility = View.VISIBLE
        }, 250L)
    }

    /**
     * Shows a cancelable dialog with a single OK button, and only while a context is attached.
     */
    override fun showErrorDialog(@StringRes messageRes: Int) {
        if (context != null) {
            MaterialDialog.Builder(requireContext()).apply {
                content(messageRes)
                positiveText(R.string.OK)
                cancelable(true)
                show()
            }
        }
    }

    override fun disableSubmit() {
        // Acts only when the host is a `LoginActivity`: the keyboard is hidden before `goBack` so
        // it does not stay on screen.
        if (activity != null && activity is LoginActivity) {
            AppUtils.hideKeyboard(context, view)
            (activity as LoginActivity).goBack()
        }
    }

    /**
     * Opens the terms of service page in a custom tab.
     */
    override fun enableSubmit() {
        openCustomTab(AppConstants.TERMS_OF_SERVICE_URL)
    }

    /**
     * Swaps the progress bar and the signup button so that only one of them shows at a time.
     */
    override fun setLoading(loading: Boolean) {
        if (loading) {
            requireView().findViewById<ProgressBar>(ViewIds.progress).visibility = View.VISIBLE
            requireView().findViewById<AppCompatButton>(ViewIds.signup_button).visibility = View.GONE
        } else {
            requireView().findViewById<ProgressBar>(ViewIds.progress).visibility = View.GONE
            requireView().findViewById<AppCompatButton>(ViewIds.signup_button).visibility = View.VISIBLE
        }
    }

    /**
     * Fades the up button out over 100 ms. `presenter.navigateBack` is called from
     * `onAnimationEnd`, so it waits for that fade.
     */
    override fun showKeyboard() {
        if (isAdded) {
            val animation: Animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
            animation.duration = 100
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    presenter?.navigateBack()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            view?.findViewById<ImageView>(ViewIds.up_button)?.apply {
                this.animation = animation
                visibility = View.GONE
            }
        }
    }

    /**
     * Refreshes external identities and then starts `NameActivity` with the email. `NEW_TASK` plus
     * `CLEAR_TASK` replaces the current task, and the host is also finished.
     */
    override fun showToast(email: String) {
        if (isAdded) {
            identityManager.refreshExternalIdentities()
            requireContext().let {
                startActivity(
                    NameActivity.createIntent(it, email)
                        .apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        }
                )
            }

            activity?.finish()
        }
    }

    /**
     * A modal error dialog: back presses and outside touches are ignored, so only OK, handled by
     * `DismissDialogListener`, closes it.
     */
    override fun showTermsDialog() {
        if (activity != null) {
            MaterialDialog.Builder(requireActivity()).apply {
                title(R.string.error_creating_account)
                content(R.string.account_creation_error_text)
                contentColor(ContextCompat.getColor(requireActivity(), android.R.color.black))
                onPositive(DismissDialogListener())
                positiveText(R.string.OK)
                cancelable(false)
                canceledOnTouchOutside(false)
                build().show()
            }
        }
    }

    override fun closeScreen() {
        activity?.finish()
    }

    override fun finishSignup() {
        // Re-enables submit on the hosting `LoginView`.
        loginListener?.setSubmitEnabled(true)
    }

    override fun setEmailVisible(visible: Boolean) {
        // Despite the parameter name, this changes only whether the signup button is enabled, not
        // whether it is visible.
        requireView().findViewById<AppCompatButton>(ViewIds.signup_button).isEnabled = visible
    }

    /**
     * Hands the presenter to the superclass through `setView` and keeps its own reference for the
     * safe calls in this class.
     */
    override fun onResult(presenter: SignupView) {
        super.setView(presenter)
        this.presenter = presenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LoginView) {
            loginListener = context
        }
    }

    /**
     * On SDKs below M, the host is also captured through this `Activity` overload. Assigning the
     * same object twice is harmless.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (activity is LoginView) {
                loginListener = activity
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before `onCreateView`, which reads the injected `abilitiesManager`.
        DependencyProvider.models.injectLoginSection(this)
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Handles only entering transitions with a real animation resource. After that animation
        // ends, the up button fades in. Returning null leaves the default transition in place.
        if (nextAnim != 0 && enter) {
            val animation = AnimationUtils.loadAnimation(activity, nextAnim)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    val animation: Animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
                    view?.findViewById<ImageView>(ViewIds.up_button)?.apply {
                        this.animation = animation
                        visibility = View.VISIBLE
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            return animation
        }
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passes false for `attachToRoot` because the fragment manager adds the returned view
        // itself.
        return inflater.inflate(if (abilitiesManager.isConversionUser) R.layout.fragment_signup else R.layout.fragment_signup_old, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter clear its errors when the fragment is destroyed.
        presenter?.clearErrors()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the presenter on every resume; before `onResult`, `presenter` is null and
        // nothing happens.
        presenter?.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Submit from the keyboard's done action once both fields are filled
        requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.password_input)
            .setOnEditorActionListener(TextView.OnEditorActionListener { textView: TextView?, actionId: Int, keyEvent: KeyEvent? ->
                if ((actionId == EditorInfo.IME_ACTION_DONE && isFormComplete)) {
                    requireView().findViewById<AppCompatButton>(ViewIds.signup_button).performClick()
                }
                // Returning false leaves the editor action unconsumed, so the keyboard's default
                // done handling still runs after the click.
                false
            })

        // Conversion users see a hint that includes the required character count.
        requireView().findViewById<TextInputLayout>(ViewIds.password_header).hint = if (abilitiesManager.isConversionUser)
            getString(R.string.password_with_char_count)
        else getString(R.string.password)

        // Listeners are bound here because the view now exists for the `view?` lookups.
        setupClickListeners()

        requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.email_input).apply {
            // Each email change is sent to `presenter.showEmailError`.
            bindTextChange {
                presenter?.showEmailError(it)
            }
        }

        requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.password_input).apply {
            // Each password change is sent to `presenter.showPasswordError`.
            bindTextChange {
                presenter?.showPasswordError(it)
            }
        }

        // Runs last, after the Google button's click listener is bound, so the mode only changes
        // its visibility.
        loadSignupMode()
    }

    /**
     * Dismisses the dialog when its positive button is pressed.
     */
    private class DismissDialogListener : MaterialDialog.SingleButtonCallback {
        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
        }
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments `Bundle` attached.
         */
        fun createInstance(): SignupFragment {
            val signupPageFragment = SignupFragment()
            signupPageFragment.setArguments(Bundle())
            return signupPageFragment
        }
    }
}
