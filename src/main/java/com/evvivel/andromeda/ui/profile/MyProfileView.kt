/*
 * Lists the calls a MyProfilePresenter can make on the profile screen. These fill each field,
 * enable or show controls, and show progress, messages, errors and confirmation dialogs. Others
 * close the screen or hide the keyboard.
 */
package com.evvivel.andromeda.ui.profile

import androidx.annotation.StringRes
import com.evvivel.andromeda.ui.common.BaseView

interface MyProfileView : BaseView<MyProfilePresenter> {
    fun hideNewEmailError()
    fun hideProgress()
    fun showSavedMessage()
    fun showLogoutConfirmation()
    fun closeScreen()
    fun hideKeyboard()
    fun showConfirmPassword(confirmPassword: String)
    fun showTitleRes(@StringRes titleRes: Int)
    fun showFirstName(firstName: String)
    fun showLastName(lastName: String)
    fun showEmail(email: String)
    fun showPhone(phone: String)
    /**
     * Unlike the other field setters, showTitle accepts null.
     */
    fun showTitle(title: String?)
    fun setEmailVerified(isEmailVerified: Boolean)
    fun setActiveState(isActive: Boolean)
    fun showCompany(company: String)
    fun showAvatar(avatarUrl: String)
    fun showAvatarUrl(avatarUrl: String)
    fun setPasswordEditable(isAvailable: Boolean)
    fun setTwoFactorEnabled(isAvailable: Boolean)
    fun setNicknameEnabled(isEnabled: Boolean)
    fun setHasPassword(hasPassword: Boolean)
    fun setSuperUserVisible(isEnabled: Boolean)
    fun showDiscardConfirmation()
    fun showErrorMessage(errorText: Int)
    fun showCompanyError(@StringRes errorText: Int)
    fun showMessage(@StringRes messageRes: Int)
    fun showWarningMessage(@StringRes warningText: Int)
    fun showSuccessMessage(@StringRes successText: Int)
    fun showInfoMessage(@StringRes infoText: Int)
    fun showPhotoPicker()
    fun showDeleteConfirmation()
    fun showChangePassword()
    fun showSaveError(@StringRes message: Int)
    fun showDeleteError(@StringRes message: Int)
    fun showPasswordDialog()
    fun showEmptyState()
    fun hideLoading()
}
