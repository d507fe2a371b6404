/*
 * Declares what the client detail screen can display, through BaseView with ClientDetailView as
 * its type. Single fields are set from strings or resource ids. bindClient, showClientDetails and
 * showBillingDetails take a whole ClientModel, and only bindClient accepts null.
 */
package com.evvivel.andromeda.ui.client.detail

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import com.evvivel.andromeda.ui.common.BaseView
import com.evvivel.core_db.model.ClientModel
import java.math.BigDecimal

interface ClientDetailPresenter : BaseView<ClientDetailView> {
  fun setClientName(clientName: String?)

  fun setEmail(email: String)

  fun setPhone(phone: String)

  fun setAddress(address: String)

  fun setWebsite(website: String)

  fun setCompanyName(companyName: String?)

  fun setTitleRes(value: Int)

  fun setStatusRes(value: Int)

  fun setLabelRes(value: Int)

  fun setNotes(notes: String)

  fun setCurrency(currency: String?)

  fun bindClient(client: ClientModel?)

  fun showClientDetails(client: ClientModel)

  fun showBillingDetails(client: ClientModel)

  /**
   * Each string key maps to a BigDecimal amount, which stays exact.
   */
  fun showBalances(outstandingBalances: HashMap<String, BigDecimal>)

  fun setLaunchProgressVisible(launchInProgress: Boolean)

  fun observeNotes(notesLiveData: LiveData<String>)

  fun refreshView()
  fun isAdded(): Boolean
  fun showMessage(@StringRes message: Int)
}
