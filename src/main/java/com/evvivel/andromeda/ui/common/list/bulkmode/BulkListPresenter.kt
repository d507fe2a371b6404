/*
 * Keeps the bulk-mode flag and the current selection for a list, and sends the selected ids to an
 * IdListRequester. Items are stored by their count value, and each selection change reports the
 * new size to listFragment while bulk mode is on. clearSelection toggles the mode and asks the
 * view before turning it on. applyBulkMode resets the selection on every switch. hideBulkMode
 * launches a coroutine in this scope, and on success it leaves bulk mode and refreshes the list.
 */
package com.evvivel.andromeda.ui.common.list.bulkmode

import android.annotation.SuppressLint
import app.net.response.ResultCallbacks
import app.invoice.repository.IdListRequester
import com.evvivel.core_db.model.Selectable
import okhttp3.ResponseBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.Response

abstract class BulkListPresenter<Item : Selectable>(private val view: BulkListView<Item>?, private val listFragment: BulkSelectionEvents?, private val bulkKey: Int) : BulkModeView<Item>, CoroutineScope {

    /**
     * Must be assigned before hideBulkMode runs; reading it uninitialized throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bulkRepository: IdListRequester

    private var bulkMode: Boolean = false
    /**
     * Keyed by item.count, so two items with the same count share a single entry and the later one
     * wins.
     */
    @SuppressLint("UseSparseArrays")
    private val selectedItems = HashMap<Int, Item>()

    val isBulkMode: Boolean
        get() = bulkMode

    protected val selectedItemsMap: Map<Int, Item>
        get() = selectedItems

    private fun updateSelectionCount() {
        if (listFragment != null && bulkMode) {
            listFragment.onPositionChanged(selectedItems.size)
        }
    }

    protected abstract fun onSelectionCountChanged(fileCount: Int)

    /**
     * Checking an item with a null count throws at the !!; unchecking such an item only clears its
     * flag.
     */
    override fun setItemChecked(item: Item, checked: Boolean) {
        if (checked) {
            selectedItems[item.count!!] = item
        } else {
            item.count?.let { selectedItems.remove(it) }
        }
        item.isEnabled = checked
        updateSelectionCount()
    }

    // Switching bulk mode on needs a network connection.
    override fun clearSelection() {
        // The view is consulted only when turning bulk mode on. Example: with bulk mode off and
        // isBulkMode false, the Snackbar is shown and the mode stays off; turning the mode off
        // always goes ahead.
        if (!bulkMode) {
            if (view != null && !view.isBulkMode()) {
                view.showSelectionBar()
                return
            }
        }
        setBulkModeEnabled(!bulkMode)
    }

    /**
     * listFragment is told about the change, together with bulkKey, before the state is applied.
     */
    open fun setBulkModeEnabled(enabled: Boolean) {
        listFragment?.onBulkSelectionChanged(enabled, bulkKey)
        applyBulkMode(enabled)
    }

    fun applyBulkMode(enabled: Boolean) {
        bulkMode = enabled
        clearSelection2()
        view?.setSelectAllChecked(enabled)
    }

    override fun hideBulkMode() {
        // The ids are copied before the coroutine starts, so the request carries the selection as
        // it was when this was called.
        val ids = ArrayList<Int>()
        for (key in selectedItems.keys) {
            ids.add(key)
        }
        view?.setBulkActionsEnabled(true)

        launch {
            val callbacks = ResultCallbacks<Response<ResponseBody>>()
            // Every failure path only hides the progress; the selection and bulk mode are kept for
            // a retry.
            callbacks.setError { error -> view?.setBulkActionsEnabled(false) }
            callbacks.setHttpError { exception -> view?.setBulkActionsEnabled(false) }
            callbacks.setHttpException { exception -> view?.setBulkActionsEnabled(false)}
            callbacks.setSuccess { output ->
                        view?.setBulkActionsEnabled(false)
                        // Runs before setBulkModeEnabled(false) empties the map, so 3 selected
                        // items report 3.
                        onSelectionCountChanged(selectedItems.size)
                        setBulkModeEnabled(false)
                        onRefresh()
                    }

            bulkRepository.request(ids, this, callbacks)
        }
    }

    override fun showBulkMode() {
        // With an empty selection no confirmation dialog is shown.
        if (!selectedItems.isEmpty()) {
            view?.showSelectedCount(selectedItems.size)
        }
    }

    protected open fun clearSelection2() {
        // Each item's isEnabled is reset before the map is cleared, so no row keeps a stale
        // checked state.
        for (mutableEntry in selectedItems) {
            val item = mutableEntry.value
            item.isEnabled = false
        }
        selectedItems.clear()
        updateSelectionCount()
    }

    /**
     * Outside bulk mode the view is told to leave it; inside bulk mode the current count is
     * reported again.
     */
    override fun onResume() {
        if (!bulkMode) {
            view?.dismissBulkMode()
        } else {
            updateSelectionCount()
        }
    }

}
