/*
 * Declares the user actions the profile screen reports to its presenter: button clicks, plus one
 * callback for each edited text field.
 */
package com.evvivel.andromeda.ui.profile

import com.evvivel.andromeda.ui.common.Presenter

interface MyProfilePresenter : Presenter {

    fun onCloseClicked()
    fun onSaveClicked()
    fun onBackClicked()
    /**
     * Each entry callback receives the field's current text as a String.
     */
    fun onFirstNameEntered(firstName: String)
    fun onLastNameEntered(lastName: String)
    fun onTitleEntered(title: String)
    fun onPhoneEntered(phone: String)
    fun onEmailEntered(email: String)
    fun onCompanyEntered(company: String)
    fun onNicknameEntered(nickname: String)
    fun onDeleteClicked()
    fun onPhotoClicked()
    fun onLogoutClicked()
    fun onPasswordClicked()
    fun onAvatarClicked()
    fun onEditClicked()
}
