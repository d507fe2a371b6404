/*
 * Declares the user actions the expense detail screen forwards to its presenter: edits,
 * navigation, saving, deleting, and attachment or category taps.
 */
package com.evvivel.andromeda.ui.expense.detail

import com.evvivel.andromeda.ui.common.Presenter

interface ExpenseDetailPresenter : Presenter {

    fun onTitleChanged(title: String)

    fun onNoteChanged(note: String)

    fun onBackPressed()

    fun onSaveClicked()

    fun onDeleteResult(isDeleteCancelled: Boolean)

    fun onAttachmentClicked()

    fun onCategoryClicked()

    fun showDeleteDialog()

}
