/*
 * Lists the requests every estimate presenter answers, editor or detail: setting the amount-due
 * header and the reference, checking a discount rate, and localizing a hint.
 */
package com.evvivel.andromeda.ui.estimates.common

import java.math.BigDecimal
import com.evvivel.andromeda.ui.common.Presenter

/**
 * What every estimate presenter answers (the editor's and the detail's, through EstimatePresenter).
 */
interface EstimateCommonView : Presenter {
    fun setAmountDueHeader(amountDueHeader: String)
    fun validateRate(discount: BigDecimal): Boolean
    fun getLocalizedString(hint: String?): String
    fun setReference(reference: String)
}
