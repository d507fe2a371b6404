/*
 * Callbacks for user actions and lifecycle events on the client detail screen, plus messages for
 * when no app can handle a phone, map or email action.
 */
package com.evvivel.andromeda.ui.client.detail

import com.evvivel.andromeda.ui.common.Presenter

interface ClientDetailView : Presenter {
    fun showNoPhoneAppMessage()
    fun onCallClicked()
    fun showNoMapAppMessage()
    fun showNoEmailAppMessage()
    fun onPhoneNumberClicked(phoneNumber: String)
    fun onViewCreditsClicked()
    fun onStop()
    fun onDeleteClicked()
    fun showClientId()
    fun onEmailClicked(email: String)
    fun onAddressClicked(address: String)
    fun onViewDetached()
    fun onEditClicked()
}
