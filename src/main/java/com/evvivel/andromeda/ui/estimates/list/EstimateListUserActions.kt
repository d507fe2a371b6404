/*
 * Declares what the estimate list fragment asks of its presenter: the two paged streams it
 * observes, the current sort label and direction, and the bulk archive actions, on top of the
 * BulkModeView contract.
 */
package com.evvivel.andromeda.ui.estimates.list

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.evvivel.andromeda.ui.common.list.bulkmode.BulkModeView
import com.evvivel.core_db.model.EstimateListModel

/**
 * What the estimate list asks of its presenter (implemented by EstimateListPresenter).
 */
interface EstimateListUserActions : BulkModeView<EstimateListModel> {
    val estimates: LiveData<PagedList<EstimateListModel>>
    val archivedEstimates: LiveData<PagedList<EstimateListModel>>

    /**
     * The label of the current sort order.
     */
    fun getSearchQuery(): String?

    /**
     * True when the current sort order is descending.
     */
    val isSearchActive: Boolean
    fun archiveSelectedEstimates()
    fun onBulkArchiveRequested()
}
