/*
 * Adds bulk deletion with a confirmation step to a sortable list. The bulk_delete menu item calls
 * presenter.showBulkMode, which opens a count-based confirmation dialog when items are selected.
 * Confirming checks the network through isBulkMode and then calls presenter.hideBulkMode, which
 * sends the request. While the request runs, a reusable progress dialog is toggled through
 * setBulkActionsEnabled. The presenter is cast to BulkModeView wherever it is used, so it must
 * implement that interface or a ClassCastException follows.
 */
package com.evvivel.andromeda.ui.common.list.bulkmode

import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.sortable.SortableListFragment
import com.evvivel.andromeda.util.NetworkUtils
import com.evvivel.core_db.model.Selectable
import com.google.android.material.snackbar.Snackbar

abstract class BulkListFragment<Item : Selectable, ViewHolder : RecyclerView.ViewHolder> : SortableListFragment<Item, ViewHolder>(), BulkListView<Item> {

    /**
     * Built lazily on the first enable and reused afterwards, so later requests only show and
     * dismiss the same dialog.
     */
    private var progressDialog: MaterialDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required so the fragment receives onOptionsItemSelected for bulk_delete.
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            R.id.bulk_delete -> {
                (presenter as BulkModeView<*>).showBulkMode()
                return true
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        (presenter as BulkModeView<*>).onResume()
    }

    /**
     * True only while attached and while NetworkUtils reports a connection; the presenter uses
     * this as its network gate.
     */
    override fun isBulkMode(): Boolean {
        return context != null && NetworkUtils.isNetworkAvailable(requireContext())
    }

    /**
     * Shows the no-network error as a long Snackbar.
     */
    override fun showSelectionBar() {
        view?.let {
            Snackbar.make(it, R.string.error_action_failed_no_network, Snackbar.LENGTH_LONG).show()
        }

    }

    override fun setSelectAllChecked(checked: Boolean) {
        // Only adapters that implement BulkItemProvider receive the flag; the full data-set change
        // rebinds every visible row with it.
        if (adapter != null && adapter is BulkItemProvider<*>) {
            (adapter as BulkItemProvider<*>?)?.setBulkModeEnabled(checked)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun showSelectedCount(count: Int) {
        if (context != null) {
            // Because autoDismiss is off, the positive button leaves the dialog open while offline
            // and shows the Snackbar instead. Online, it dismisses the dialog only after handing
            // off to the presenter; Cancel closes it through DismissDialogListener.
            MaterialDialog.Builder(requireContext())
                    .content(getDeleteMessage(count))
                    .contentColor(ContextCompat.getColor(requireContext(), android.R.color.black))
                    .positiveText(R.string.action_delete)
                    .onPositive { dialog, action ->
                        if (isBulkMode()) {
                            if (presenter != null) {
                                (presenter as BulkModeView<*>).hideBulkMode()
                                dialog.dismiss()
                            }
                        } else {
                            showSelectionBar()
                        }
                    }
                    .negativeText(R.string.action_cancel)
                    .onNegative(DismissDialogListener)
                    .autoDismiss(false)
                    .show()
        }
    }

    /**
     * The first enable builds a non-cancelable dialog with a custom layout, sized to a
     * loading_progress_size square. If no context is available at that point, nothing is shown.
     */
    override fun setBulkActionsEnabled(enabled: Boolean) {
        if (enabled) {
            if (progressDialog != null) {
                progressDialog!!.show()
            } else {
                if (context != null) {
                    val builder = MaterialDialog.Builder(requireContext())
                            .cancelable(false)
                            .customView(R.layout.loading_progress, false)
                    progressDialog = builder.build()
                    progressDialog!!.show()
                    if (progressDialog!!.window != null) {
                        val size = resources.getDimensionPixelSize(R.dimen.loading_progress_size)
                        progressDialog!!.window!!.setLayout(size, size)
                    }
                }
            }
        } else {
            progressDialog?.dismiss()
        }
    }

    /**
     * Supplies the confirmation text for the given number of selected items.
     */
    protected abstract fun getDeleteMessage(count: Int): String

    /**
     * Skipped once the view or context is gone, so messages arriving after teardown are dropped.
     */
    override fun showMessage(@StringRes messageRes: Int, vararg args: Any) {
        if (view != null && context != null) {
            Snackbar.make(requireView(), getString(messageRes, *args), Snackbar.LENGTH_SHORT).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Stateless, so one shared instance serves every dialog's Cancel button.
     */
    private object DismissDialogListener : MaterialDialog.SingleButtonCallback {
        override fun onClick(dialog: MaterialDialog, action: com.afollestad.materialdialogs.DialogAction) {
            dialog.dismiss()
        }
    }
}
