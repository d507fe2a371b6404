/*
 * Holds a spending breakdown, its line items, currency and date range; the loading and editable
 * flags are transient, so serialization skips them.
 */
package com.evvivel.andromeda.ui.spending

import com.evvivel.core_db.model.Breakdown
import com.evvivel.core_db.model.LineItem
import java.math.BigDecimal

class SpendingSummaryState(
    var spending: Breakdown,
    var items: List<LineItem>,
    @Transient var isLoading: Boolean,
    @Transient var isEditable: Boolean,
    var currency: String,
    var startDate: Long,
    var endDate: Long
) {
    var label: String? = null
    /**
     * An empty default line item.
     */
    var placeholder = LineItem(0, "", BigDecimal.ZERO, 0.0f, 1)
}
