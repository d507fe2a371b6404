/*
 * Declares the calls an invoice presenter makes to fill an invoice screen, grouped by section
 * below. Most values arrive as text already formatted for display. Methods such as showAmount,
 * showTotal and showBalance take a Locale alongside the value, and setLocale passes a locale on
 * its own. P is the presenter type handed on to BaseView.
 */
package com.evvivel.andromeda.ui.invoice.common

import androidx.annotation.StringRes
import com.evvivel.andromeda.ui.common.BaseView
import com.evvivel.core_db.model.AttachmentModel
import com.evvivel.core_db.model.LineModel
import java.math.BigDecimal
import java.util.Locale

/**
 * What InvoicePresenter shows on an invoice screen, shared by the invoice editor
 * (InvoiceCreateFragment) and the invoice detail (InvoiceDetailFragment).
 */
interface InvoiceCommonView<P> : BaseView<P> {
    // Header: notes, terms, number, dates, reference, logo, colour and labels
    fun setEmailAddress(notes: String?)
    fun setTerms2(terms: String?)
    fun setInvoiceNumber(invoiceNumber: String?)
    fun setAmountText(amountText: String?)
    fun setDueDateText(dueDate: String?)
    fun setReference(reference: String?)
    fun setFieldValue(imgUrl: String?, hasImgError: Boolean)
    fun setCurrencyCode(currencyMarker: String?)
    fun setLocale(locale: Locale)

    // Client
    fun setNotes(clientName: String)
    fun setCompanyName(companyName: String)
    fun showInvoiceSummary(street: String, city: String, state: String, zipCode: String, country: String)

    // Lines and totals
    fun showLines(lines: List<LineModel>?)
    fun setDate(subtotal: String)
    fun setTax(tax: String)
    fun setTerms(total: String)
    fun setAmountPaid(amountPaid: String)
    fun setStatus(amountDue: String)
    fun showAmount(value: String?, locale: Locale)

    // Discount and deposit
    fun setDiscountVisible(visible: Boolean)
    fun setDiscount(discount: String)
    fun showTotal(discount: BigDecimal, locale: Locale)
    fun setDepositVisible(visible: Boolean)
    fun setPoNumber(depositAmount: String)
    /**
     * The deposit percentage may be null, but the amount may not.
     */
    fun showBalance(depositPercentage: BigDecimal?, depositAmount: BigDecimal, locale: Locale)
    fun showEmptyState()

    // Payment schedule
    fun setPaymentOptionsVisible(isPaymentEnabled: Boolean, isPartialPaymentFeatureEnabled: Boolean)
    /**
     * Each schedule row arrives with its index and the total row count.
     */
    fun addScheduleRow(amount: String, dueDate: String, index: Int, count: Int, locale: Locale)

    // Attachments
    fun setAttachmentsVisible(visible: Boolean)
    fun setAttachments(attachments: List<AttachmentModel>)

    fun showProgress(show: Boolean)
    fun showMessage(@StringRes message: Int)
}
