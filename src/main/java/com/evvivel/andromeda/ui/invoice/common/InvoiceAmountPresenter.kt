/*
 * Declares the checks that both invoice presenters answer for deposit and discount amounts, taken
 * as BigDecimal, plus a call that receives the reference text.
 */
package com.evvivel.andromeda.ui.invoice.common

import com.evvivel.andromeda.ui.common.Presenter
import java.math.BigDecimal

/**
 * What every invoice presenter (editor and detail) answers: the deposit and discount checks and
 * the reference text.
 */
interface InvoiceAmountPresenter : Presenter {
    /**
     * Applies the deposit when the rest of the invoice still covers it; false leaves it unchanged.
     */
    fun isAmountWithinLimit(deposit: BigDecimal, isPercent: Boolean): Boolean

    fun isValidAmount(discountPercent: BigDecimal): Boolean

    /**
     * Stores the reference text of the invoice.
     */
    fun showErrorMessage(reference: String)
}
