/*
 * Declares the calls EstimatePresenter makes to fill an estimate screen: header texts, client,
 * lines, sections, attachments and totals, plus progress and messages. Each call hands over a
 * value already formatted as text, or a model list the screen renders as it is. The implementing
 * fragment decides which view each value lands in, so read it there rather than going by the
 * parameter name.
 */
package com.evvivel.andromeda.ui.estimates.common

import androidx.annotation.StringRes
import com.evvivel.andromeda.ui.common.BaseView
import com.evvivel.core_db.model.AttachmentModel
import com.evvivel.core_db.model.EstimateModel
import com.evvivel.core_db.model.LineModel
import com.evvivel.core_db.model.SectionTextModel
import java.math.BigDecimal

/**
 * What EstimatePresenter shows on an estimate screen (the editor and the detail).
 */
interface EstimateBaseView<P> : BaseView<P> {
    fun showEstimate(estimate: EstimateModel, status: String)
    fun setEditable(isRichProposal: Boolean)
    fun showHeader(amountDueHeader: String)
    fun showNotes(notes: String)
    fun showSignature(terms: String)
    fun showDueDate(estimateNumber: String)
    fun showFooter(dateOfIssue: String)
    fun showReference(reference: String)
    fun showPaymentTerms(logoUrl: String?)
    fun showDescription(accentColor: String?)

    // Client
    fun showClientName(name: String)
    fun setStatus(organization: String)
    fun showAddress(street: String, city: String, state: String, zipCode: String, country: String)

    // Lines, sections, attachments and totals
    fun showLines(lines: List<LineModel>)
    fun showPayments(sections: List<SectionTextModel>, accentColor: String?)
    fun showDeposits(sections: List<SectionTextModel>, accentColor: String?)
    fun setShowDiscount(visible: Boolean)
    fun showTaxes(attachments: List<AttachmentModel>)
    fun setSubtotal(subtotal: String)
    fun setTax(tax: String)
    fun showCurrency(amountDue: String)
    fun setSaveEnabled(hasDiscount: Boolean)
    fun showDiscount(discountAmount: String)
    /**
     * Takes a BigDecimal rather than text, and the detail fragment draws nothing for it.
     */
    fun showTotal(discount: BigDecimal)

    fun hideProgress()
    /**
     * Takes a string resource id, which the detail fragment shows as a snackbar.
     */
    fun showMessage(@StringRes message: Int)
}
