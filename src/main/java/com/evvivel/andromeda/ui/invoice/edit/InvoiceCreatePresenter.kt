/*
 * Drives the screen for creating a new invoice, either a blank draft or one built from a fetched
 * estimate, on top of InvoiceModifyPresenter. showDescription stores the fallback currency and
 * calls start. In one coroutine, start builds the invoice, runs the base start, then fetches the
 * saved presentation and the last invoice from invoiceRepository to prefill theme, logo, due date
 * and terms, and finally copies the result into originalInvoice. Each apply helper copies only
 * non-empty presentation values onto invoice. Saving goes through the base class, and when an
 * estimate was loaded it is marked invoiced and accepted and saved through estimateRepository.
 */
package com.evvivel.andromeda.ui.invoice.edit

import android.text.TextUtils
import app.di.DependencyProvider
import app.format.DateUtils
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.LocaleUtils as LanguageUtils
import com.evvivel.core_db.entities.evolve.InvoicePresentation
import com.evvivel.core_db.model.EstimateModel
import com.evvivel.core_db.model.InvoiceModel
import java.util.Date
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class InvoiceCreatePresenter : InvoiceModifyPresenter {

    /**
     * Set by setupClient to true when the client id is positive.
     */
    private var isFromEstimate = false
    /**
     * Loaded in start only when estimateId is positive; when non-null, onSaveRequested replaces
     * the client id and accepts this estimate.
     */
    private var estimate: EstimateModel? = null
    /**
     * Holds the latest terms from onTermsChanged; start fills it from the last invoice only while
     * it is still empty.
     */
    private var terms: String? = null
    private var clientId: Int = 0
    /**
     * Zero, the default left by the first constructor, or any negative value makes start build a
     * blank draft.
     */
    private var estimateId: Int = 0

    init {
        // Kotlin runs this after the superclass constructor and before either secondary
        // constructor body, so injected members exist before start is called.
        DependencyProvider.account.injectInvoiceEdit(this)
    }

    constructor(
        view: InvoiceEditView,
        clientId: Int,
        defaultCountry: String,
        isOnline: Boolean
    ) : super(view, null, defaultCountry, isOnline) {
        // start assigns invoice again, so this draft lasts only until start runs.
        invoice = InvoiceModel.createDraft()
        this.clientId = clientId
    }

    constructor(
        view: InvoiceEditView,
        clientId: Int,
        estimateId: Int,
        defaultCountry: String,
        isOnline: Boolean
    ) : super(view, null, defaultCountry, isOnline) {
        this.clientId = clientId
        this.estimateId = estimateId
    }

    private fun applyThemeColor(presentation: InvoicePresentation) {
        val themeColor = presentation.themePrimaryColor
        // TextUtils.isEmpty treats null and an empty string alike, so a missing color leaves the
        // invoice's color untouched.
        if (!TextUtils.isEmpty(themeColor)) {
            invoice.setThemePrimaryColor(themeColor)
            view?.setCurrencyCode(themeColor)
        }
    }

    private fun applyFontName(presentation: InvoicePresentation) {
        val themeFont = presentation.themeFontName
        if (themeFont != null && themeFont.isNotEmpty()) {
            invoice.themeFontName = themeFont
        }
    }

    private fun applyLayout(presentation: InvoicePresentation) {
        val themeLayout = presentation.themeLayout
        if (themeLayout != null && themeLayout.isNotEmpty()) {
            invoice.themeLayout = themeLayout
        }
    }

    private fun setupClient(clientId: Int) {
        launch {
            this@InvoiceCreatePresenter.clientId = clientId
            // For a positive id, the client's data is copied into originalInvoice and its updated
            // time is set to now.
            isFromEstimate = clientId > 0
            if (isFromEstimate) {
                originalInvoice?.copyFromClient(clientRepository.fetchClientById(clientId, this))
                originalInvoice?.setUpdated(Date())
            }
        }
    }

    private fun updateInvoiceNumberAndUpdateView(invoiceModel: InvoiceModel) {
        launch {
            var invoiceSummary = invoiceModel.summary
            // A blank summary is replaced by the next invoice number
            if (invoiceSummary.isNullOrEmpty()) {
                invoiceSummary =
                    invoiceRepository.getNextInvoiceNumber(this) ?: ""
                invoiceModel.summary = invoiceSummary
                originalInvoice?.summary = invoiceSummary
            }
            view?.setInvoiceNumber(invoiceModel.summary)
        }
    }

    /**
     * Returns a date which is [numberOfDays] after [date].
     *
     * @return [Date]
     */
    private fun addDaysToDate(date: Long, numberOfDays: Int): Date {
        val milliSecondsInADay = 86400000L

        // Int times Long widens to Long, so large day counts do not overflow Int; each day is a
        // fixed 86,400,000 ms, so 14 days adds 1,209,600,000 ms.
        val futureTimeInMilliseconds = date + numberOfDays * milliSecondsInADay

        return Date(futureTimeInMilliseconds)
    }

    private fun InvoiceModel.toPresentation(): InvoicePresentation {
        return InvoicePresentation(
            imageLogoSrc = logoSrc,
            imageBannerSrc = imageBannerSrc,
            themePrimaryColor = themeColor,
            themeLayout = themeLayout,
            themeFontName = themeFontName,
            imageBannerPosition = imageBannerPosition
        )
    }

    private fun applyImageBanner(presentation: InvoicePresentation) {
        val bannerSrc = presentation.imageBannerSrc
        if (bannerSrc != null && bannerSrc.isNotEmpty()) {
            invoice.setImageBannerSrc(bannerSrc)
        }
    }

    private fun applyPreviousInvoice(prevInvoice: InvoiceModel) {
        // Set last used due-days
        val dueOffsetDays = prevInvoice.dueOffsetDays
        dueDays = dueOffsetDays
        // Set due-date based on best known due-days count.

        // Generating due date
        val numberOfDays = dueDays
        // The due date is counted from the issue date, so 30 due days on an invoice issued at time
        // t gives t plus 2,592,000,000 ms.
        invoice.setDueDate(addDaysToDate(invoice.dateIssued.time, numberOfDays))
        invoice.setDueOffsetDays(dueDays)
        view?.setDueDateText(DateUtils.formatLongDate(invoice.getDueDate()))
    }

    private fun applyLogo(presentation: InvoicePresentation) {
        // When hasUnsavedChanges reports edits, the logo is left as it is.
        if (hasUnsavedChanges()) return
        // The URL form depends on what apiRequestManager reports for a secure connection.
        val logoURL = presentation.getLogoURL(apiRequestManager.getIsSecure())
        if (logoURL != null && logoURL.isNotEmpty()) {
            invoice.setImageLogoSrc(logoURL)
            view?.setFieldValue(logoURL, presentation.isModernLayout())
        }
    }

    private fun applyPresentation(presentation: InvoicePresentation) {
        applyThemeColor(presentation)
        applyImageBanner(presentation)
        applyLayout(presentation)
        applyFontName(presentation)
        applyLogo(presentation)
        // The banner position is applied even when there is no banner source, converted to Long.
        presentation.imageBannerPosition?.let { invoice.setImageBannerPosition(it.toLong()) }
    }

    override fun onSaveRequested(clientId: Int?) {
        (view as InvoiceEditView).setEditable(false)

        val estimate = this.estimate
        var updatedClientId = clientId
        if (estimate != null) {
            // When an estimate is loaded, the client id passed in is ignored and replaced by 2 for
            // a rich proposal or 1 otherwise.
            updatedClientId = when (estimate.isRichProposal) {
                true -> 2
                false -> 1
            }
        }

        super.onSaveRequested(updatedClientId)

        // This runs after the base save. The estimate is flagged locally first, and the repository
        // cache is reset only when acceptEstimate returns true.
        this.estimate?.let {
            it.isInvoiced = true
            it.markAccepted()

            launch {
                val savedEstimate = estimateRepository.acceptEstimate(it)
                if (savedEstimate) {
                    estimateRepository.resetCache()
                }
            }
        }
    }

    override fun onTermsChanged(terms: String) {
        this.terms = terms
        super.onTermsChanged(terms)
    }

    override fun updateCurrencyDisplay() {
        var code = defaultCurrencyCode

        // A null or empty currency code on the invoice falls back to the defaultCurrencyCode
        // stored by showDescription.
        invoice.currencyCode?.let {
            if (!TextUtils.isEmpty(it)) {
                code = it
            }
        }
        view?.showAmount(code, LanguageUtils.getLanguageLocale(invoice.language))
    }

    override fun updateDueDate(days: Int) {
        super.updateDueDate(days)

        // Copying the recalculated due date and offset into originalInvoice keeps that copy equal
        // to invoice for these two fields.
        originalInvoice?.setDueDate(invoice.getDueDate())
        originalInvoice?.setDueOffsetDays(invoice.getDueOffsetDays())
    }

    override fun start() {
        launch {
            if (estimateId <= 0) {
                invoice = InvoiceModel.createDraft()
            } else {
                estimate = estimateRepository.fetchEstimate(estimateId, this)
                invoice = InvoiceModel(estimate)
            }


            // The base start runs only after invoice has been assigned above.
            super.start()
            joinAll()

            setupClient(clientId)
            val createView = view as InvoiceEditView
            // Attachments are hidden when the invoice comes from an estimate.
            if (estimate != null) {
                createView.setAttachmentsVisible(false)
            }

            // This suspends until the presentation and due date are applied, so they are set
            // before the logo, terms and number below.
            setPreviousData()

            createView.setSendLater(false)
            // A positive client id selects that client through the base class.
            if (clientId > 0) {
                onSelectClient(clientId)
            }
            view?.setFieldValue(invoice.getLogoUrl(apiRequestManager.hasAccountToken()), invoice.isModernLayout)

            createView.setTitle(R.string.invoice_create_activity_title)
            createView.setEditable(false)

            // Terms set earlier through showNote are kept; only empty terms are filled (from the last
            // invoice) and copied to the original invoice.
            if (TextUtils.isEmpty(terms)) {
                this@InvoiceCreatePresenter.terms = invoiceRepository.getInvoiceSuspend(this)?.terms
                originalInvoice?.terms = terms
            }

            createView.setTerms2(terms)
            view?.setTerms2(terms)
            updateInvoiceNumberAndUpdateView(this@InvoiceCreatePresenter.invoice)
            // A separate copy of the fully prefilled invoice becomes originalInvoice.
            originalInvoice = InvoiceModel(invoice)
        }
    }


    /**
     * Stores the default currency code and starts loading the invoice.
     *
     * @param defaultCurrencyCode currency code
     */
    override fun showDescription(defaultCurrencyCode: String) {
        this.defaultCurrencyCode = defaultCurrencyCode
        start()
    }

    private suspend fun setPreviousData() {
        // A saved presentation takes precedence; the last invoice's own look is used only when no
        // saved presentation exists.
        val invoicePresentation = invoiceRepository.getInvoicePresentationSuspend(this)
        invoicePresentation?.let { applyPresentation(it) }

        invoiceRepository.getInvoiceSuspend(this)
            ?.let {
                if (invoicePresentation == null) {
                    // Apply previous invoices view preferences.
                    val presentation = it.toPresentation()
                    applyPresentation(presentation)
                }

                applyPreviousInvoice(it)
            }
            ?: updateDueDate(dueDays)
    }
}
