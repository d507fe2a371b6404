package com.evvivel.andromeda.ui.invoice.list

import com.evvivel.andromeda.ui.common.list.bulkmode.BulkListView
import com.evvivel.core_db.model.InvoiceModel
import java.math.BigDecimal

interface InvoiceListView : BulkListView<InvoiceModel> {
    fun setBulkMode(enabled: Boolean)
    fun onSelectAll()
    fun onDeselectAll()
    fun showError(messageRes: Int)
    /**
     * totalBilled is nullable, so the view must cope with a missing total.
     */
    fun showBulkSummary(totalBilled: BigDecimal?, currencyCode: String, count: Int)
    fun hideProgress()
    fun showProgress()
}
