/*
 * Presenter for a profile-editing screen. Field input from the view is copied into a shared
 * MyProfileState, checked by the validators at the end of the class, and sent as a Me through
 * MeManager or used to unlink Google and Apple identities through ExternalIdentityManager. start()
 * must run first, because it loads the identity flags that every later save decision reads. A save
 * can chain several requests: each unlink success leads to handleMeUpdate, then updateMe, then
 * handleMeSaved, which can start more unlinks. setEmailVerified(true) is called as each request
 * starts and setEmailVerified(false) when a chain ends or fails.
 */
package com.evvivel.andromeda.ui.profile

import android.content.res.Resources
import androidx.annotation.StringRes
import app.di.DependencyProvider
import app.abilities.MeManager
import app.net.response.ResultCallbacks
import app.identity.ExternalIdentityManager
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.ValidationUtils
import com.evvivel.api2.entities.masterlock.Me
import com.evvivel.api2.entities.masterlock.Profile
import javax.inject.Inject
import retrofit2.HttpException

/**
 * validationFlag is passed unchanged to each email and password check in ValidationUtils.
 */
class MyProfilePresenter2(view: MyProfileView?,
                          state: MyProfileState,
                          private val validationFlag: Boolean) : MyProfilePresenter {

    /**
     * Nullable, and set to null by onDeleteClicked, so callbacks that finish later reach no view
     * through the ?. calls.
     */
    private var view: MyProfileView? = view
    var state = state

    init {
        view?.setPresenter(this)
        // Fills the three lateinit fields below; reading any of them before this line throws
        // UninitializedPropertyAccessException.
        DependencyProvider.storage.injectProfileDetail(this)
    }

    @Inject
    lateinit var identityManager: ExternalIdentityManager
    @Inject
    lateinit var meManager: MeManager
    @Inject
    lateinit var resources: Resources

    override fun start() {
        loadIdentity()
        // State fields reach view methods whose names do not match; pushStateToView and the input
        // handlers use the same crossed mapping.
        view?.showCompany(state.firstName)
        view?.showFirstName(state.lastName)
        view?.showEmail(state.email)
    }

    override fun onEditClicked() {
        // With an unlink pending, no account password, and both new-password fields empty, the
        // click only hides loading, with no validation and no request.
        if ((needsGoogleLink() || needsAppleLink()) && !state.hasPassword && state.avatarUrl.isEmpty() && state.nickname.isEmpty()) {
            view?.hideLoading()
            return
        }

        // validateAll runs every validator, so every field shows its result even when an earlier
        // one fails.
        if (!validateAll()) {
            return
        }

        if (hasProfileChanges()) {
            saveOrLinkProfile()
        } else {
            saveUnchangedProfile()
        }
    }

    private fun loadIdentity() {
        view?.setEmailVerified(true)

        // On success, isOwner and isSuperUser record whether a Google or Apple identity exists. On
        // an HTTP error, only the request indicator is reset and both flags keep their earlier
        // values.
        val callbacks = ResultCallbacks<Long>()
        callbacks.setSuccess {
            view?.setEmailVerified(false)
            state.isOwner = identityManager.hasGoogleIdentity()
            state.isSuperUser = identityManager.hasAppleIdentity()
            refreshViewState()
        }
        callbacks.setHttpError {
            view?.setEmailVerified(false)
        }

        identityManager.loadIdentities(callbacks)
    }

    /**
     * True only when the identity exists but its flag has been cleared, as onSaveClicked does for
     * Google; right after loading, both helpers are false.
     */
    private fun needsGoogleLink() = identityManager.hasGoogleIdentity() && !state.isOwner
    private fun needsAppleLink() = identityManager.hasAppleIdentity() && !state.isSuperUser

    /**
     * Counts as a change when no Me is cached, either name differs from the cached one, or the
     * email or password section is active.
     */
    private fun hasProfileChanges(): Boolean {
        val cachedMe = meManager.getCachedMe()
        return cachedMe == null ||
                cachedMe.firstName != state.firstName ||
                cachedMe.lastName != state.lastName ||
                state.isVerified ||
                state.isActive
    }

    private fun saveOrLinkProfile() {
        // or() does not short-circuit, so both unlink requests can start. Example: a pending
        // Google unlink with hasPassword true passes buildMe(true, true) to that unlink, and no
        // direct updateMe is made here.
        val linkedAny = saveGoogleLinkIfNeeded(true).or(saveAppleLinkIfNeeded(true))

        if (linkedAny) {
            if (!state.hasPassword) {
                updateMe(buildMe(false, true))
            }
        } else {
            updateMe(buildMe(true, true))
        }
    }

    private fun saveUnchangedProfile() {
        // and() does not short-circuit, so both helpers always run; showTitleRes(0) is reached
        // only when neither started a request.
        if ((!saveGoogleLinkIfNeeded(false)).and(!saveAppleLinkIfNeeded(false))) {
            view?.showTitleRes(0)
        }
    }

    private fun saveGoogleLinkIfNeeded(shouldIncludePassword: Boolean): Boolean {
        if (needsGoogleLink()) {
            linkGoogle(buildMeForPassword(shouldIncludePassword))
            return true
        }
        return false
    }

    private fun saveAppleLinkIfNeeded(shouldIncludePassword: Boolean): Boolean {
        if (needsAppleLink()) {
            linkApple(buildMeForPassword(shouldIncludePassword))
            return true
        }
        return false
    }

    /**
     * Any identity flag locks password editing. Otherwise the email fields and the password
     * section are refreshed from state.
     */
    private fun refreshViewState() {
        view?.setActiveState(state.isOwner)
        view?.setSuperUserVisible(state.isSuperUser)

        if (state.isOwner || state.isSuperUser) {
            view?.showTitle(getAccountLinkText())
            view?.setPasswordEditable(false)
            view?.showDiscardConfirmation()
        } else {
            view?.showTitle(null)
            view?.setPasswordEditable(true)

            view?.setNicknameEnabled(state.isVerified)
            view?.showAvatarUrl(state.phone)
            view?.showLastName(state.title)

            pushStateToView()
        }
    }

    /**
     * Runs after an identity flag is cleared, so the view switches to the editable layout and a
     * password-less account gets its password section opened.
     */
    private fun onEditRequested() {
        refreshViewState()
        updatePhotoState()
    }

    /**
     * Google and Apple give the combined text, one gives its own, none gives null.
     */
    private fun getAccountLinkText(): String? {
        if (state.isOwner && state.isSuperUser) {
            return getUnlinkReasonText(R.string.google_and_apple_accounts)
        }
        if (state.isOwner) {
            return getUnlinkReasonText(R.string.google_account)
        }
        if (state.isSuperUser) {
            return getUnlinkReasonText(R.string.apple_account)
        }
        return null
    }

    private fun getUnlinkReasonText(@StringRes resid: Int): String {
        return resources.getString(R.string.unlink_reason_text, resources.getString(resid))
    }

    private fun updatePhotoState() {
        // Opening the password section sets isActive, which makes validatePasswords check the
        // fields and buildMe include them.
        if (!state.hasPassword) {
            state.isActive = true
            pushStateToView()
        }
    }

    private fun pushStateToView() {
        view?.setHasPassword(state.isActive)
        view?.setTwoFactorEnabled(state.hasPassword)
        view?.showPhone(state.company)
        view?.showAvatar(state.avatarUrl)
        view?.showConfirmPassword(state.nickname)
    }

    private fun updateMe(me: Me) {
        view?.setEmailVerified( true)

        val callbacks = ResultCallbacks<Me>()
        callbacks.setSuccess { me -> handleMeSaved(me) }
        // Only HttpException is handled, and a null exception is ignored, so the indicator stays
        // set in that case.
        callbacks.setHttpException { e -> e?.let { handleMeSaveError(it) } }

        meManager.putMe(me, callbacks)
    }

    private fun handleMeSaveError(e: HttpException) {
        // A 403 is shown as a current-password error only while the password section is active,
        // and a 422 as a taken email only while the email section is active. Example: a 422 with
        // the email section off gives the generic message.
        if (e.code() == 403 && state.isActive) {
            view?.showErrorMessage(R.string.current_password_is_invalid)
        } else if (e.code() == 422 && state.isVerified) {
            view?.showCompanyError(R.string.email_has_already_been_taken)
        } else {
            view?.showMessage(R.string.error_generic_error_message)
        }

        view?.setEmailVerified(false)
    }

    private fun handleMeSaved(me: Me?) {
        me?.let {
            meManager.saveMe(it)
            // hasPassword follows the saved profile only when the response carries it.
            it.profile?.hasPassword?.let {
                state.hasPassword = it
            }
        }

        // Runs after clearPasswordFields, so isActive is false and the Me built here never carries
        // passwords. That same Me is passed to both unlinks, so two updates with identical content
        // can follow.
        if (needsGoogleLink() || needsAppleLink()) {
            clearPasswordFields()

            val googleAfterMe = if (state.isVerified) buildMe(true, false) else null
            if (needsGoogleLink()) {
                linkGoogle(googleAfterMe)
            }

            if (needsAppleLink()) {
                linkApple(googleAfterMe)
            }
        } else {
            view?.setEmailVerified(false)
            view?.showTitleRes(-1)
        }
    }

    private fun clearPasswordFields() {
        state.isActive = false
        state.company = ""
        state.avatarUrl = ""
        state.nickname = ""
        pushStateToView()
    }

    /**
     * A null Me ends the chain with showTitleRes(-1) instead of another request.
     */
    private fun handleMeUpdate(me: Me?) {
        if (me != null) {
            updateMe(me)
        } else {
            view?.setEmailVerified(false)
            view?.showTitleRes(-1)
        }
    }

    /**
     * Returns null unless passwords are requested and the account already has one; null leads
     * handleMeUpdate to finish without an update.
     */
    private fun buildMeForPassword(includePassword: Boolean): Me? {
        if (includePassword && state.hasPassword) {
            return buildMe(true, true)
        }

        return null
    }

    /**
     * Example: with includePassword true and isActive true, current, new and confirmation
     * passwords come from company, avatarUrl and nickname. With includeEmail true and isVerified
     * true, email comes from phone; names are always copied.
     */
    private fun buildMe(includeEmail: Boolean, includePassword: Boolean): Me {
        val me = Me()
        val profile = Profile()
        profile.firstName = state.firstName
        profile.lastName = state.lastName
        if (includePassword && state.isActive) {
            profile.currentPassword = state.company
            profile.newPassword = state.avatarUrl
            profile.newPasswordConfirmation = state.nickname
        }
        if (includeEmail && state.isVerified) me.email = state.phone
        me.profile = profile
        return me
    }

    /**
     * Despite the name, this calls unlinkGoogleIdentity; on success it shows the empty state and
     * continues with passwordMe.
     */
    private fun linkGoogle(passwordMe: Me?) {
        view?.setEmailVerified( true)

        val callbacks = createIdentityCallback()
        callbacks.setSuccess {
            view?.showEmptyState()
            handleMeUpdate(passwordMe)
        }

        identityManager.unlinkGoogleIdentity(callbacks)
    }

    private fun linkApple(passwordMe: Me?) {
        view?.setEmailVerified( true)

        val callbacks = createIdentityCallback()
        callbacks.setSuccess { handleMeUpdate(passwordMe) }

        identityManager.unlinkAppleIdentity(callbacks)
    }

    /**
     * Every failure kind (HTTP error, generic error, HttpException) ends the same way; only the
     * caller sets the success action.
     */
    private fun createIdentityCallback(): ResultCallbacks<Unit> {
        val callbacks: ResultCallbacks<Unit> = ResultCallbacks()

        callbacks.setHttpError {
            showSaveError()
        }
        callbacks.setError {
            showSaveError()
        }
        callbacks.setHttpException {
            showSaveError()
        }

        return callbacks
    }

    private fun showSaveError() {
        view?.setEmailVerified(false)
        view?.showPasswordDialog()
    }

    override fun onBackClicked() {
        view?.showTitleRes(0)
    }

    override fun onDeleteClicked() {
        // Nothing in this class sets view again, so all later view updates are dropped.
        view = null
    }

    override fun onPhotoClicked() {
        // Turns on the password section, so the next validation and buildMe use the password
        // fields.
        state.isActive = true
        view?.setHasPassword(true)
    }

    override fun onAvatarClicked() {
        view?.hideProgress()
    }

    override fun onPasswordClicked() {
        view?.hideKeyboard()
    }

    /**
     * Stores the new email address in phone, which validateEmail and buildMe read.
     */
    override fun onTitleEntered(newEmailAddress: String) {
        state.phone = newEmailAddress
    }

    override fun onSaveClicked() {
        // Clearing isOwner makes needsGoogleLink true when a Google identity exists, and the next
        // save then unlinks it.
        state.isOwner = false
        onEditRequested()
    }

    override fun onPhoneEntered(confirmEmailAddress: String) {
        // title holds the email confirmation compared in validateEmail.
        state.title = confirmEmailAddress
    }

    override fun onCloseClicked() {
        // Clearing isSuperUser does the same for the Apple identity.
        state.isSuperUser = false
        onEditRequested()
    }

    override fun onLastNameEntered(currentPassword: String) {
        // company holds the current password.
        state.company = currentPassword
    }

    override fun onLogoutClicked() {
        // Turns on the email section, so validateEmail and buildMe include the new address.
        state.isVerified = true
        view?.setNicknameEnabled(true)
    }

    /**
     * The handler names are swapped: this one stores lastName, and onCompanyEntered stores
     * firstName.
     */
    override fun onFirstNameEntered(lastName: String) {
        state.lastName = lastName
    }

    override fun onCompanyEntered(firstName: String) {
        state.firstName = firstName
    }

    /**
     * avatarUrl holds the new password and nickname holds its confirmation.
     */
    override fun onEmailEntered(newPassword: String) {
        state.avatarUrl = newPassword
    }

    override fun onNicknameEntered(confirmPassword: String) {
        state.nickname = confirmPassword
    }

    private fun validateAll(): Boolean {
        // Infix and evaluates all three calls, unlike &&, so every section updates its fields.
        return validateNames() and validateEmail() and validatePasswords()
    }

    private fun validateNames(): Boolean {
        // first name must not be blank
        val firstNameValidationResult = ValidationUtils.validateNotBlank(state.firstName)
        // Both names are checked so each field shows its result, and both results decide the
        // return value.
        if (ValidationUtils.isValidationPassed(firstNameValidationResult)) view?.showLogoutConfirmation()
        else view?.showDeleteError(firstNameValidationResult)

        // last name must not be blank
        val lastNameValidationResult = ValidationUtils.validateNotBlank(state.lastName)
        if (ValidationUtils.isValidationPassed(lastNameValidationResult)) view?.showDeleteConfirmation()
        else view?.showWarningMessage(lastNameValidationResult)

        // names are valid if neither name is blank
        return ValidationUtils.isValidationPassed(firstNameValidationResult) &&
                ValidationUtils.isValidationPassed(lastNameValidationResult)
    }

    /**
     * Skipped entirely unless the email section is active; both the address and the
     * confirmation checks decide the return value.
     */
    private fun validateEmail(): Boolean {
        // if Email is not going to be changed –> email is valid
        if (!state.isVerified) return true

        // if email address is a valid email address...
        val emailAddressValidationResult = ValidationUtils.validateEmail(state.phone, validationFlag)
        if (ValidationUtils.isValidationPassed(emailAddressValidationResult)) view?.hideNewEmailError()
        else view?.showCompanyError(emailAddressValidationResult)

        // ...and Email Address confirmation matches
        val emailConfirmationValidationResult = ValidationUtils.validateEmailConfirmation(state.phone, state.title, validationFlag)
        // Compares the new address in phone with the confirmation in title.
        if (ValidationUtils.isValidationPassed(emailConfirmationValidationResult)) view?.closeScreen()
        else view?.showSuccessMessage(emailConfirmationValidationResult)

        // Email is valid if the address and its confirmation were passed
        return ValidationUtils.isValidationPassed(emailAddressValidationResult) &&
                ValidationUtils.isValidationPassed(emailConfirmationValidationResult)
    }

    /**
     * Passwords must be validated only if "Change Password" option is active.
     * Both passwords must meet a criteria and match each other.
     */
    private fun validatePasswords(): Boolean {
        // if user doesn't want to change their password –> password is valid
        if (!state.isActive) return true

        // if current password is valid...
        val currentPasswordValidationResult = ValidationUtils.validatePassword(state.company, validationFlag)
        // Each check updates its own field, and all three decide the return value.
        if (ValidationUtils.isValidationPassed(currentPasswordValidationResult)) view?.showChangePassword()
        else view?.showErrorMessage(currentPasswordValidationResult)

        // ...and New Password is valid...
        val newPasswordValidationResult = ValidationUtils.validatePassword(state.avatarUrl, validationFlag)
        if (ValidationUtils.isValidationPassed(newPasswordValidationResult)) view?.showPhotoPicker()
        else view?.showInfoMessage(newPasswordValidationResult)

        // ...and New Password Confirmation is valid...
        val newPasswordConfirmationValidationResult = ValidationUtils.validatePasswordConfirmation(state.avatarUrl, state.nickname, validationFlag)
        // Compares the new password in avatarUrl with its confirmation in nickname.
        if (ValidationUtils.isValidationPassed(newPasswordConfirmationValidationResult)) view?.showSavedMessage()
        else view?.showSaveError(newPasswordConfirmationValidationResult)

        // Passwords are valid if current password, New Password and its confirmation were passed
        return ValidationUtils.isValidationPassed(currentPasswordValidationResult) &&
                ValidationUtils.isValidationPassed(newPasswordValidationResult) &&
                ValidationUtils.isValidationPassed(newPasswordConfirmationValidationResult)
    }
}
