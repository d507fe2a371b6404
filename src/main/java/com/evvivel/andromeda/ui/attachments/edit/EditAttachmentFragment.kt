/*
 * Adds a delete flow to the full-screen attachment view. Selecting a menu item asks the presenter,
 * which calls hideProgress to show a confirmation dialog. The dialog's positive button calls back
 * into the presenter, which calls showProgress with the attachment index. The fragment then
 * returns that index to the calling activity and finishes it.
 */
package com.evvivel.andromeda.ui.attachments.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.attachments.common.AttachmentFragment

class EditAttachmentFragment : AttachmentFragment<AttachmentsAddView>(), AttachmentsAddPresenterView<AttachmentsAddView>, MaterialDialog.SingleButtonCallback {

    /**
     * Kept apart from the base class field, which onResult also fills, so the add-view calls can
     * be reached.
     */
    private var presenter: AttachmentsAddView? = null
    private var dialog: MaterialDialog? = null

    companion object {

        const val ATTACHMENT_TO_REMOVE_INDEX_EXTRA = "ATTACHMENT_TO_REMOVE_INDEX_EXTRA"

        fun create() = EditAttachmentFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog is built here but not shown, so hideProgress depends on this method having
        // run first.
        dialog = MaterialDialog.Builder(requireActivity())
            .title(R.string.delete_attachment_question)
            .positiveText(R.string.action_delete)
            .negativeText(R.string.action_cancel)
            .onPositive(this).build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the attachment_edit menu would not be inflated.
        setHasOptionsMenu(true)
    }

    override fun showProgress(index: Int) {
        // Guards requireActivity, which throws once the fragment is detached.
        if (isAdded) {
            val data = Intent()
            data.putExtra(ATTACHMENT_TO_REMOVE_INDEX_EXTRA, index)
            requireActivity().setResult(Activity.RESULT_OK, data)
            requireActivity().finish()
        }
    }

    override fun onResult(userActionListener: AttachmentsAddView) {
        super.onResult(userActionListener)
        presenter = userActionListener
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.attachment_edit, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        presenter?.showCamera()
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        presenter?.showPicker()
    }

    override fun hideProgress() {
        if (isAdded) {
            dialog!!.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
