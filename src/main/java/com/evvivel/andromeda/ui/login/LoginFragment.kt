/*
 * Runs a login form fragment that binds the username and password fields, buttons and links to a
 * presenter of type LoginView2. It implements the WelcomeView callbacks that the presenter calls
 * back into to show errors, toggle progress, enable views and open other screens or apps. The
 * presenter is not passed at construction; it arrives through onResult. Until then every input
 * handler's presenter?. call does nothing. The host context is cast to the listener interfaces in
 * onAttach. The single dialog field is shared by showTitleAndMessage, which replaces it, and
 * dismissDialog, which closes it.
 */
package com.evvivel.andromeda.ui.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import app.format.StringUtils
import app.data.AppConstants
import app.data.ViewIds
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.login.google.GoogleSignInFragment
import com.evvivel.andromeda.ui.trialended.TrialEndedActivity
import com.evvivel.andromeda.util.AppUtils
import com.evvivel.andromeda.util.ViewBindings
import com.evvivel.andromeda.view.CustomFontTextView
import com.evvivel.andromeda.view.TextInputEditTextNoAutofill
import com.google.android.material.snackbar.Snackbar

class LoginFragment : GoogleSignInFragment<LoginView2>(), WelcomeView {

    /**
     * Assigned only in onResult, so it is null for any input or lifecycle event before that, and
     * those calls are skipped.
     */
    private var presenter: LoginView2? = null

    /**
     * Set in onAttach from the host context; it stays null if the host does not implement
     * LoginFragmentListener, and hideSignupButton then does nothing.
     */
    private var listener: LoginFragmentListener? = null

    private var host: LoginLoadingCallback? = null

    /**
     * Holds the last dialog built by showTitleAndMessage so that a later call, or dismissDialog,
     * can close it.
     */
    private var dialog: MaterialDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    interface LoginFragmentListener {
        fun onHostAction()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set a listener for the 'Done' button on the keyboard --
        // this automatically submits the form if it is valid
        val text = requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.password_input)
        // Returning false leaves the editor action unconsumed, so the default Done handling still
        // runs after the optional click.
        text.setOnEditorActionListener { _, actionID, _ ->
            if (actionID == EditorInfo.IME_ACTION_DONE && hasCredentials()) {
                // Clicking the button routes through the same handler bound in
                // setupClickListeners, so pressing Done behaves exactly like tapping login.
                requireView().findViewById<AppCompatButton>(ViewIds.login_button).performClick()
            }
            false
        }
        setupClickListeners()

        // Password edits are sent to showEmailError and username edits to showMessage3; edits made
        // before onResult are not delivered anywhere.
        ViewBindings.bindTextChanged(requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.password_input)) { s ->
            presenter?.showEmailError(s)
        }

        ViewBindings.bindTextChanged(requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.username_input)) { s ->
            presenter?.showMessage3(s)
        }

    }
    /**
     * Each tappable view forwards to one presenter method, and the login button and the background
     * container also hide the soft keyboard.
     */
    private fun setupClickListeners() {

        ViewBindings.bindClick(requireView().findViewById<AppCompatButton>(ViewIds.login_button)) {
            presenter?.showKeyboard()
            // The keyboard is hidden after the presenter call, using the fragment's root view.
            AppUtils.hideKeyboard(context, view)
        }

        ViewBindings.bindClick(requireView().findViewById<LinearLayout>(ViewIds.container)) {
            AppUtils.hideKeyboard(context, view)
        }

        ViewBindings.bindClick(requireView().findViewById<CustomFontTextView>(ViewIds.forgot_password)) {
            presenter?.hideSocialLogin()
        }

        ViewBindings.bindClick(requireView().findViewById<ImageView>(ViewIds.up_button)) {
            presenter?.goBackToWelcome()
        }

        ViewBindings.bindClick(requireView().findViewById<CustomFontTextView>(ViewIds.trouble_login_action)) {
            presenter?.showProgress()
        }

        ViewBindings.bindClick(requireView().findViewById<AppCompatButton>(ViewIds.google_sign_in_button)) {
            presenter?.clearErrors()
        }
    }

    /**
     * Handler() binds to the calling thread's Looper, and the view is looked up again when the
     * runnable fires, so nothing happens if the view is gone 250 ms later.
     */
    override fun showTitleResource(@StringRes titleRes: Int) {
        Handler().postDelayed({
            view?.findViewById<TextView>(ViewIds.error_message)?.apply {
                setText(titleRes)
                visibility = View.VISIBLE
            }
        }, 250)
    }

    /**
     * It uses the same 250 ms delay as showTitleResource, so a hide posted after a show runs after
     * it rather than being overtaken.
     */
    override fun showSplash() {
        Handler().postDelayed({ view?.findViewById<TextView>(ViewIds.error_message)?.visibility = View.GONE }, 250)
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes the current task's activities, so back navigation
     * cannot return to this screen.
     */
    override fun hideSplash() {
        val mIntent = TrialEndedActivity.createIntent(activity).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(mIntent)
    }

    /**
     * Opens a chooser of apps that handle message/rfc822 with the given address as recipient; it
     * is skipped when the fragment is detached.
     */
    override fun showBrowserLink(email: String) {
        if (activity != null) {
            ShareCompat.IntentBuilder.from(requireActivity())
                    .setType("message/rfc822")
                    .addEmailTo(email)
                    .startChooser()
        }
    }

    override fun showLoginButton() {
        view?.findViewById<LinearLayout>(ViewIds.trouble_login_container)?.visibility = View.GONE
    }

    override fun setLoginEnabled(enabled: Boolean) {
        setViewsEnabled(enabled)
    }

    /**
     * True only when both fields are non-empty; text!! throws if either field reports null text.
     */
    private fun hasCredentials(): Boolean {
        val usernameInput = requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.username_input)
        val passwordInput = requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.password_input)

        return usernameInput.text!!.isNotEmpty() && passwordInput.text!!.isNotEmpty()
    }

    /**
     * The Snackbar is anchored to the fragment root and is skipped when there is no view.
     */
    override fun showMessageResource(@StringRes messageRes: Int) {
        if (view != null) {
            Snackbar.make(requireView(), messageRes, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Fades out up_button over 100 ms and calls presenter.hideProgress when the fade ends; it does
     * nothing unless the fragment is added.
     */
    override fun showWelcomeScreen() {
        if (isAdded) {
            val fadeOut = AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_out).apply {
                duration = 100
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation) {
                        presenter?.hideProgress()
                    }

                    override fun onAnimationStart(animation: Animation) {
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }
                })
            }
            requireView().findViewById<ImageView>(ViewIds.up_button).apply {
                animation = fadeOut
                visibility = View.GONE
            }
        }
    }

    override fun showSignupButton() {
        // Only a LoginActivity host is handled: the keyboard is hidden first, then the activity's
        // goBack runs.
        if (activity != null && activity is LoginActivity) {
            val loginActivity = activity as LoginActivity
            AppUtils.hideKeyboard(context, view)
            loginActivity.goBack()
        }
    }

    /**
     * The presenter is handed to the superclass through setView before it is stored here.
     */
    override fun onResult(presenter: LoginView2) {
        super.setView(presenter)
        this.presenter = presenter
    }

    override fun hideSignupButton() {
        listener?.onHostAction()
    }

    /**
     * The guard keeps requireActivity from throwing; the URL opens in a Custom Tab whose toolbar
     * uses colorPrimary.
     */
    override fun showTermsLink() {
        if (!isAdded || activity == null) return
        val uri = AppConstants.PASSWORD_RESET_URL
        val builder = CustomTabsIntent.Builder().apply {
            setToolbarColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary))
        }
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(requireActivity(), uri)
    }

    /**
     * requireView throws if this is called while the fragment has no view.
     */
    override fun hideTermsLink() {
        requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.username_input).setText("")
        requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.password_input).setText("")
    }

    /**
     * When visible, the button becomes INVISIBLE rather than GONE, so it keeps its layout space
     * while the spinner shows; when hidden, the spinner goes GONE and the button returns.
     */
    override fun setProgressVisible(visible: Boolean) {

        if (visible) {
            view?.findViewById<ProgressBar>(ViewIds.progress)?.apply {
                visibility = View.VISIBLE
            }
            view?.findViewById<AppCompatButton>(ViewIds.login_button)?.apply {
                visibility = View.INVISIBLE
            }

        } else {
            view?.findViewById<ProgressBar>(ViewIds.progress)?.apply {
                    visibility = View.GONE
            }
            view?.findViewById<AppCompatButton>(ViewIds.login_button)?.apply {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Tries to launch the package first and opens the store listing for the same package only when
     * launchPackage returns false.
     */
    override fun showRetry() {
        if (context != null) {
            val utils = AppUtils
            if (!utils.launchPackage(requireContext(), "com.evvivel.android")) {
                utils.openPlayStore(requireContext(), "com.evvivel.android")
            }
        }
    }

    /**
     * Toggles only login_button, unlike setLoginEnabled, which walks the whole view tree.
     */
    override fun setSocialEnabled(enable: Boolean) {
        requireView().findViewById<AppCompatButton>(ViewIds.login_button).isEnabled = enable
    }

    /**
     * Clickable span used in dialog messages; linkType 0 calls submitLogin, 1 calls
     * showSocialLogin, and any other value does nothing.
     */
    private inner class LinkSpan(linkType : Int) : ClickableSpan() {

        private var mLinkType = linkType

        override fun onClick(widget: View) {
            when (mLinkType) {
                1 -> {
                    presenter?.showSocialLogin()
                }
                0 -> presenter?.submitLogin()
            }

        }

        /**
         * Keeps the default link styling from super and forces an underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = true
        }
    }

    /**
     * Any earlier dialog is dismissed before the new one is built; autoDismiss(false) means the
     * positive handler must dismiss explicitly after calling showSignupForm.
     */
    override fun showTitleAndMessage(@StringRes title: Int, @StringRes messageRes: Int) {

        if (dialog != null) dialog!!.dismiss()
        if (activity != null) {
            val builder = MaterialDialog.Builder(requireActivity()).apply {
                title(title)
                content(buildSpannedMessage(messageRes))
                contentColor(ContextCompat.getColor(requireActivity(), android.R.color.black))
                onPositive { dialog: MaterialDialog, _: DialogAction ->
                    presenter?.showSignupForm()
                    dialog.dismiss()
                }
                positiveText(R.string.OK)
                autoDismiss(false)
                // cancelable(false) blocks back and outside taps, so the positive button is the
                // only way to close the dialog from the UI.
                cancelable(false)
            }
            dialog = builder.build()
            dialog?.apply {
                val message = this.contentView
                // LinkMovementMethod is what lets the ClickableSpans in the content receive taps;
                // without it the links would render but not respond.
                message?.movementMethod = LinkMovementMethod.getInstance()
                this.show()
            }

        }
    }

    override fun hideRetry() {
        view?.findViewById<LinearLayout>(ViewIds.trouble_login_container)?.visibility = View.VISIBLE
    }

    /**
     * Each span is added only if its text appears in the message, so a message may end up with
     * zero, one or two links.
     */
    private fun buildSpannedMessage(@StringRes message: Int): SpannableString {
        val messageStr = getString(message)
        val spannable = SpannableString(messageStr)
        // Link types: 0 is the e-mail link, 1 is the phone link
        applySpan(messageStr, R.string.login_email_span, 0, spannable)
        applySpan(messageStr, R.string.login_phone_span, 1, spannable)
        return spannable
    }

    /**
     * Looks up the span text as a string resource and marks the range returned by
     * StringUtils.findSubstringRange; the message is left unchanged when the text is absent.
     */
    private fun applySpan(message: String, @StringRes textToSpanRes: Int, linkType : Int, spannable: SpannableString) {
        val spanText = getString(textToSpanRes)
        if (message.contains(spanText)) {
            val range = StringUtils.findSubstringRange(message, spanText)
            spannable.setSpan(LinkSpan(linkType), range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * If the context does not implement LoginFragmentListener, the first cast throws and is
     * caught, and host is left unassigned because its cast is never reached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            this.listener = context as LoginFragmentListener?
            this.host = context as LoginLoadingCallback
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    /**
     * Only enter transitions with a non-zero animation resource are handled: the animation is
     * returned and up_button fades in once it ends. Otherwise null is returned and the default
     * behaviour applies.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (nextAnim != 0) {
            if (enter) {
                val animation = AnimationUtils.loadAnimation(requireActivity(), nextAnim)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation) {
                        val fadeIn = AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_in)

                        requireView().findViewById<ImageView>(ViewIds.up_button).apply {
                            this.animation = fadeIn
                            visibility = View.VISIBLE
                        }
                    }

                    override fun onAnimationStart(animation: Animation) {
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }
                })
                return animation
            }
        }

        return null
    }

    /**
     * presenter.start runs on every resume; before onResult has supplied a presenter, nothing is
     * called.
     */
    override fun onResume() {
        super.onResume()
        presenter?.start()
    }

    /**
     * The presenter call is made before super.onDestroy, while the fragment still exists.
     */
    override fun onDestroy() {
        presenter?.showForgotPassword()
        super.onDestroy()
    }

    /**
     * The dialog field is kept after dismissing, so a later showTitleAndMessage dismisses it again
     * harmlessly.
     */
    override fun dismissDialog() {
        if (dialog != null) {
            dialog?.dismiss()
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and places no call. If there is no
     * context or no activity resolves the intent, presenter.showPasswordError runs instead.
     */
    override fun showError(phone: String) {

            val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null))
            if (context != null) {
                if (intent.resolveActivity(requireContext().packageManager) != null) {
                    startActivity(intent)
                    return
                }
            }
            presenter?.showPasswordError()
    }

    companion object {

        /**
         * Sets the enabled state on the view and, for ViewGroups, recursively on every descendant,
         * depth first.
         */
        private fun setEnabledRecursive(view: View, enabled: Boolean) {
            view.isEnabled = enabled
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    setEnabledRecursive(view.getChildAt(i), enabled)
                }
            }
        }

        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance(): LoginFragment {
            val args = Bundle()
            val fragment = LoginFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Skipped when the view has not been created or has been destroyed.
     */
    private fun setViewsEnabled(enabled: Boolean) {
        if (view != null) {
            setEnabledRecursive(requireView(), enabled)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
