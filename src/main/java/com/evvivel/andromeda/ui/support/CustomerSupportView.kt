/*
 * Actions the support fragment forwards to its presenter, covering contact taps, missing-app
 * errors and cancelling loading.
 */
package com.evvivel.andromeda.ui.support

import com.evvivel.andromeda.ui.common.Presenter

interface CustomerSupportView : Presenter {
    fun showEmail(phoneNumber: String)
    fun showPhoneNumber(email : String)
    fun showSupportOptions()
    fun showProgress()
    fun hideProgress()
}
