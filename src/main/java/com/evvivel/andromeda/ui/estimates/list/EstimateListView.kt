/*
 * Declares the calls the estimate list presenter makes on its screen: starting observation of
 * either stream, archive confirmation, sort header state and the empty state, beyond the
 * BulkListView contract.
 */
package com.evvivel.andromeda.ui.estimates.list

import com.evvivel.andromeda.ui.common.list.bulkmode.BulkListView
import com.evvivel.core_db.model.EstimateListModel

/**
 * What EstimateListPresenter calls on the estimate list (implemented by EstimateListFragment).
 */
interface EstimateListView : BulkListView<EstimateListModel> {
    fun observeEstimates()
    fun observeArchivedEstimates()
    fun navigateToCreateEstimate(estimateId: Int)
    fun showArchiveConfirmation(count: Int)
    fun setSortSectionVisible(visible: Boolean)
    fun setDescending(descending: Boolean)
    fun showEmptyState()
}
