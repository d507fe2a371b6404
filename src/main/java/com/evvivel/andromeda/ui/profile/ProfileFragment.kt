/*
 * Profile screen fragment that inflates its layout, forwards clicks, menu actions and typed text
 * to a presenter, and implements the view interface the presenter calls back into. The presenter
 * comes in through setPresenter and is held as nullable, so every forwarded event is dropped until
 * one is set. Setup follows the fragment lifecycle: the options menu is enabled in onCreate, the
 * layout is inflated in onCreateView, listeners are bound in onViewCreated, the presenter is
 * started on every onResume and notified in onDestroy. The callbacks toggle block visibility, fill
 * input fields, set or clear errors on TextInputLayout headers, open dialogs and snackbars, sign
 * out of Google, or finish the host activity with a result. Methods that look up views call
 * requireView, so they must only run while the fragment's view exists.
 */
package com.evvivel.andromeda.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.data.ViewIds
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.NetworkUtils
import com.evvivel.andromeda.util.UiUtils
import com.evvivel.andromeda.util.extensions.bind
import com.evvivel.andromeda.util.extensions.bindTextChanged
import com.evvivel.andromeda.view.CustomFontButton
import com.evvivel.andromeda.view.CustomFontTextView
import com.evvivel.andromeda.view.TextInputEditTextNoAutofill
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout

class ProfileFragment : Fragment(), MyProfileView {

    /**
     * Set only through setPresenter; while it is null, every listener, menu action and lifecycle
     * call that uses ?. does nothing.
     */
    private var presenter: MyProfilePresenter? = null

    /**
     * Each view is bound through the bind extension to one presenter callback, paired exactly as
     * written here, e.g. the change_password button triggers onPhotoClicked and
     * change_email_address triggers onLogoutClicked.
     */
    private fun setupButtonListeners() {
        requireView().findViewById<CustomFontButton>(ViewIds.change_password)
            .bind { presenter?.onPhotoClicked() }
        requireView().findViewById<CustomFontTextView>(ViewIds.disconnect_google_button)
            .bind { presenter?.onAvatarClicked() }
        requireView().findViewById<CustomFontTextView>(ViewIds.disconnect_apple_button)
            .bind { presenter?.onPasswordClicked() }
        requireView().findViewById<CustomFontButton>(ViewIds.change_email_address)
            .bind { presenter?.onLogoutClicked() }
    }

    /**
     * Each field reports its text through bindTextChanged to one presenter callback, paired as
     * written, e.g. text in first_name_input goes to onCompanyEntered and text in
     * current_password_input goes to onLastNameEntered.
     */
    private fun setupTextListeners() {
        requireView().findViewById<AppCompatEditText>(ViewIds.first_name_input)
            .bindTextChanged { presenter?.onCompanyEntered(it) }
        requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.last_name_input)
            .bindTextChanged { presenter?.onFirstNameEntered(it) }
        requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.new_email_input)
            .bindTextChanged { presenter?.onTitleEntered(it) }
        requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.confirm_new_email_input)
            .bindTextChanged { presenter?.onPhoneEntered(it) }
        requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.current_password_input)
            .bindTextChanged { presenter?.onLastNameEntered(it) }
        requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.new_password_input)
            .bindTextChanged { presenter?.onEmailEntered(it) }
        requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.confirm_new_password_input)
            .bindTextChanged { presenter?.onNicknameEntered(it) }
    }

    /**
     * Passing null detaches the presenter, so later UI events go nowhere.
     */
    override fun setPresenter(presenter: MyProfilePresenter?) {
        this.presenter = presenter
    }

    /**
     * GONE rather than INVISIBLE, so the hidden block takes no space in the layout.
     */
    override fun setActiveState(isActive: Boolean) {
        requireView().findViewById<LinearLayout>(ViewIds.disconnect_google_block).visibility =
            if (isActive) View.VISIBLE else View.GONE
    }

    /**
     * The progress bar and its cover share one flag, so they always appear and disappear together.
     */
    override fun setEmailVerified(isVerified: Boolean) {
        requireView().findViewById<ProgressBar>(ViewIds.progress_bar).visibility =
            if (isVerified) View.VISIBLE else View.GONE
        requireView().findViewById<View>(ViewIds.progress_cover).visibility =
            if (isVerified) View.VISIBLE else View.GONE
    }

    /**
     * The block and the button get opposite visibilities: true shows the block and hides the
     * button, false does the reverse, so exactly one of the pair is visible after this call.
     */
    override fun setNicknameEnabled(isNicknameEnabled: Boolean) {
        requireView().findViewById<LinearLayout>(ViewIds.change_email_address_block).visibility =
            if (isNicknameEnabled) View.VISIBLE else View.GONE
        requireView().findViewById<CustomFontButton>(ViewIds.change_email_address).visibility =
            if (isNicknameEnabled) View.GONE else View.VISIBLE
    }

    override fun setSuperUserVisible(isVisible: Boolean) {
        requireView().findViewById<LinearLayout>(ViewIds.disconnect_apple_block).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Same opposite pairing as setNicknameEnabled, for the password block and the change_password
     * button.
     */
    override fun setHasPassword(hasPassword: Boolean) {
        requireView().findViewById<LinearLayout>(ViewIds.change_password_block).visibility =
            if (hasPassword) View.VISIBLE else View.GONE
        requireView().findViewById<CustomFontButton>(ViewIds.change_password).visibility =
            if (hasPassword) View.GONE else View.VISIBLE
    }

    override fun setPasswordEditable(editable: Boolean) {
        // Skipped when detached, because requireContext would throw; only the text colour changes,
        // and the field stays disabled from onViewCreated.
        if (context != null) {
            requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.email_input)
                .setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        if (editable) R.color.textColorPrimary else R.color.textColorSecondary
                    )
                )
        }
    }

    override fun setTwoFactorEnabled(enabled: Boolean) {
        // Only visibility changes; an error set on this header by showErrorMessage stays until
        // showChangePassword clears it.
        requireView().findViewById<TextInputLayout>(ViewIds.current_password_header).visibility =
            if (enabled) View.VISIBLE else View.GONE
    }

    override fun hideProgress() {
        // Passes the Google disconnect confirmation text and title, the disconnect and cancel
        // labels, a lambda calling onSaveClicked and a final null to UiUtils.showTitledDialog.
        UiUtils.showTitledDialog(
            context,
            R.string.disconnect_google_confirmation_text,
            R.string.disconnect_google_confirmation_title,
            R.string.disconnect,
            R.string.cancel,
            { presenter?.onSaveClicked() },
            null
        )
    }

    /**
     * Does nothing while detached; otherwise shows a one-button dialog.
     */
    override fun hideLoading() {
        if (context != null) {
            // run returns the result of build(), so show() is called on the built dialog.
            MaterialDialog.Builder(requireContext()).run {
                title(R.string.should_set_password_alert_text)
                positiveText(R.string.action_okay)
                // The shared listener object only dismisses, so pressing OK sends nothing to the
                // presenter.
                onPositive(DismissDialogListener)
                build()
            }.show()
        }
    }

    override fun hideKeyboard() {
        // Same call shape as hideProgress, reusing its text string but with the Apple title and a
        // lambda calling onCloseClicked.
        UiUtils.showTitledDialog(
            context,
            R.string.disconnect_google_confirmation_text,
            R.string.disconnect_apple_confirmation_title,
            R.string.disconnect,
            R.string.cancel,
            { presenter?.onCloseClicked() },
            null
        )
    }

    /**
     * The show methods below each copy their argument into one field, e.g. showFirstName writes
     * into last_name_input and showLastName into confirm_new_email_input.
     */
    override fun showFirstName(lastName: String) {
        requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.last_name_input)
            .setText(lastName)
    }

    override fun showLastName(confirmEmailAddress: String) {
        requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.confirm_new_email_input)
            .setText(confirmEmailAddress)
    }

    override fun showCompany(firstName: String) {
        requireView().findViewById<AppCompatEditText>(ViewIds.first_name_input)
            .setText(firstName)
    }

    /**
     * email_input is disabled in onViewCreated, so the user cannot edit it and its text comes only
     * from here.
     */
    override fun showEmail(email: String) {
        requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.email_input).setText(email)
    }

    override fun showPasswordDialog() {
        // The retry action calls onEditClicked, the same presenter call the save menu item makes
        // when online.
        UiUtils.showTitledDialog(
            context,
            R.string.disconnect_google_failed_text,
            R.string.disconnect_google_failed_title,
            R.string.try_again,
            R.string.cancel,
            { presenter?.onEditClicked() },
            null
        )
    }

    override fun showAvatarUrl(newEmailAddress: String) {
        requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.new_email_input)
            .setText(newEmailAddress)
    }

    override fun showAvatar(newPassword: String) {
        requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.new_password_input)
            .setText(newPassword)
    }

    override fun showTitle(title: String?) {
        // Both null and "" hide the reason text; any other value, e.g. "x", is set as the text and
        // shown.
        if (title.isNullOrEmpty()) {
            requireView().findViewById<CustomFontTextView>(ViewIds.unlink_reason_text).visibility =
                View.GONE
        } else {
            requireView().findViewById<CustomFontTextView>(ViewIds.unlink_reason_text).run {
                text = title
                visibility = View.VISIBLE
            }
        }
    }

    override fun showPhone(currentPassword: String) {
        requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.current_password_input)
            .setText(currentPassword)
    }

    override fun showConfirmPassword(confirmPassword: String) {
        requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.confirm_new_password_input)
            .setText(confirmPassword)
    }

    override fun showDeleteError(@StringRes messageId: Int) {
        // The error setters share one pattern: the context check avoids getString throwing while
        // detached, and errors are enabled before the message is set. This one targets
        // first_name_header, which showLogoutConfirmation clears.
        if (context != null) {
            requireView().findViewById<TextInputLayout>(ViewIds.first_name_header).run {
                isErrorEnabled = true
                error = getString(messageId)
            }
        }
    }

    override fun showCompanyError(@StringRes messageId: Int) {
        // Sets the error on new_email_header; hideNewEmailError clears it.
        if (context != null) {
            requireView().findViewById<TextInputLayout>(ViewIds.new_email_header).run {
                isErrorEnabled = true
                error = getString(messageId)
            }
        }
    }

    override fun showWarningMessage(@StringRes messageId: Int) {
        // Sets the error on last_name_header; showDeleteConfirmation clears it.
        if (context != null) {
            requireView().findViewById<TextInputLayout>(ViewIds.last_name_header).run {
                isErrorEnabled = true
                error = getString(messageId)
            }
        }
    }

    override fun showInfoMessage(@StringRes messageId: Int) {
        // Sets the error on new_password_header; showPhotoPicker clears it.
        if (context != null) {
            requireView().findViewById<TextInputLayout>(ViewIds.new_password_header).run {
                isErrorEnabled = true
                error = getString(messageId)
            }
        }
    }

    override fun showErrorMessage(@StringRes messageId: Int) {
        // Sets the error on current_password_header; showChangePassword clears it, and
        // setTwoFactorEnabled can hide the whole header.
        if (context != null) {
            requireView().findViewById<TextInputLayout>(ViewIds.current_password_header).run {
                isErrorEnabled = true
                error = getString(messageId)
            }
        }
    }

    override fun showSuccessMessage(@StringRes messageId: Int) {
        // Sets the error on confirm_new_email_header; closeScreen clears it.
        if (context != null) {
            requireView().findViewById<TextInputLayout>(ViewIds.confirm_new_email_header).run {
                isErrorEnabled = true
                error = getString(messageId)
            }
        }
    }

    override fun showSaveError(@StringRes messageId: Int) {
        // Sets the error on confirm_new_password_header; showSavedMessage clears it.
        if (context != null) {
            requireView().findViewById<TextInputLayout>(ViewIds.confirm_new_password_header).run {
                isErrorEnabled = true
                error = getString(messageId)
            }
        }
    }

    override fun showEmptyState() {
        // Builds a Google sign-in client with the default sign-in options and signs it out;
        // nothing here waits on or reports the returned task.
        if (context != null) {
            GoogleSignIn.getClient(
                requireContext(),
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .build()
            ).signOut()
        }
    }

    override fun showMessage(@StringRes messageRes: Int) {
        // Shown only while attached to an activity and anchored to its content root; otherwise the
        // message is silently dropped.
        if (isAdded && activity != null) Snackbar.make(
            requireActivity().findViewById<View>(android.R.id.content),
            messageRes,
            Snackbar.LENGTH_LONG
        ).show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handled items return true so they are consumed; any other item goes to the superclass.
        return when (item.itemId) {
            android.R.id.home -> {
                presenter?.onBackClicked()
                true
            }
            R.id.save -> {
                // When offline the presenter is never called and the no-network message is shown
                // instead.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    presenter?.onEditClicked()
                } else {
                    showMessage(R.string.error_action_failed_no_network)
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Add this if you need to setup options menu from this fragment
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.my_profile, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Let's inflate this view from XML
        return inflater.inflate(R.layout.fragment_my_profile, container, false)
    }

    override fun onDestroy() {
        // The presenter is notified before the superclass runs its own destroy handling.
        presenter?.onDeleteClicked()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, when requireView works; the listener setup below depends on the view
        // existing.
        requireView().findViewById<TextInputEditTextNoAutofill>(ViewIds.email_input).isEnabled = false
        setupButtonListeners()
        setupTextListeners()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen calls start again, not only on first
        // display.
        presenter?.start()
    }

    override fun closeScreen() {
        // The clear methods below each reset one header's error: disabling it and nulling the
        // message.
        requireView().findViewById<TextInputLayout>(ViewIds.confirm_new_email_header).run {
            isErrorEnabled = false
            error = null
        }
    }

    override fun hideNewEmailError() {
        requireView().findViewById<TextInputLayout>(ViewIds.new_email_header).run {
            isErrorEnabled = false
            error = null
        }
    }

    override fun showTitleRes(resultCode: Int) {
        // Skipped when no activity is attached; otherwise the activity gets resultCode and is
        // closed, taking this fragment with it.
        if (activity != null) {
            requireActivity().run {
                setResult(resultCode)
                finish()
            }
        }
    }

    override fun showChangePassword() {
        requireView().findViewById<TextInputLayout>(ViewIds.current_password_header).run {
            isErrorEnabled = false
            error = null
        }
    }

    override fun showLogoutConfirmation() {
        requireView().findViewById<TextInputLayout>(ViewIds.first_name_header).run {
            isErrorEnabled = false
            error = null
        }
    }

    override fun showPhotoPicker() {
        requireView().findViewById<TextInputLayout>(ViewIds.new_password_header).run {
            isErrorEnabled = false
            error = null
        }
    }

    override fun showDeleteConfirmation() {
        requireView().findViewById<TextInputLayout>(ViewIds.last_name_header).run {
            isErrorEnabled = false
            error = null
        }
    }

    override fun showSavedMessage() {
        requireView().findViewById<TextInputLayout>(ViewIds.confirm_new_password_header).run {
            isErrorEnabled = false
            error = null
        }
    }

    override fun showDiscardConfirmation() {
        // Hides both blocks and both buttons at once, unlike setNicknameEnabled and
        // setHasPassword, which always leave one of each pair visible; a later call to either
        // restores one.
        requireView().findViewById<LinearLayout>(ViewIds.change_email_address_block).visibility =
            View.GONE
        requireView().findViewById<CustomFontButton>(ViewIds.change_email_address).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.change_password_block).visibility =
            View.GONE
        requireView().findViewById<CustomFontButton>(ViewIds.change_password).visibility =
            View.GONE
    }

    companion object {
        /**
         * Takes no arguments; the presenter has to be supplied separately through setPresenter.
         */
        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }

}
