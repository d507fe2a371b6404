package com.evvivel.andromeda.ui.client.detail

import com.evvivel.andromeda.ui.common.Presenter

/**
 * Despite the names, this is the interface the presenter drives from the view side.
 */
interface ClientDetailView : Presenter {
  fun openUrl(url : String)
  fun openEditScreen()
  fun showEmail(email : String)
  fun showError()
  fun showDeleteDialog()
  fun confirmDelete()
  fun dismissDialog()
  fun finishScreen()
  fun copyToClipboard(text : String)
  fun navigateBack()
  fun showLoading()
  fun refreshClient()
  fun onStop()
}
