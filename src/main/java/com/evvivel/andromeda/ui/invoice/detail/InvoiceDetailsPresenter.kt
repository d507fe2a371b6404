/*
 * Drives an invoice detail screen: it loads an invoice, its payments, payment gateway and client
 * into a nullable view, and handles edit, download, send, share-link, delete and payment actions.
 * The init block injects dependencies, stores pendingId and registers with the view. start() calls
 * startHiddenMode(false), which loads the invoice by pendingId and fills the view; a successful
 * share link calls startHiddenMode(true), which reloads from the database. Most actions check
 * connectivity first, then run coroutines launched on the presenter, which is also passed to
 * repository calls as their scope.
 */
package com.evvivel.andromeda.ui.invoice.detail

import com.evvivel.andromeda.R
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.ui.invoice.common.InvoiceCommonView
import com.evvivel.andromeda.ui.invoice.common.InvoicePresenter
import com.evvivel.andromeda.util.NetworkUtils
import com.evvivel.andromeda.util.RegionNameResolver
import com.evvivel.api2.entities.masterlock.BusinessMembership
import com.evvivel.api2.entities.masterlock.Me
import com.evvivel.core_db.model.AttachmentModel
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.Payment2
import app.abilities.MeManager
import app.di.DependencyProvider
import app.format.Logger
import app.invoice.repository.DashboardRepository
import app.invoice.repository.EstimateRepository
import app.invoice.repository.PaymentRepository
import app.mapping.ConnectivityManager2
import app.net.response.ResultCallbacks
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

class InvoiceDetailsPresenter(
    pendingId: Int?,
    view: InvoiceDetailView?
) : InvoicePresenter(), InvoiceDetailPresenter {

    /**
     * Only refresh() changes this, and it sets it to null, so every UI call uses view? and does
     * nothing once the view is dropped.
     */
    final override var view: InvoiceDetailView? = view
        private set

    @Inject
    lateinit var connectivityManager: ConnectivityManager2

    @Inject
    lateinit var meManager: MeManager

    @Inject
    lateinit var paymentRepository: PaymentRepository

    @Inject
    lateinit var dashboardRepository: DashboardRepository

    @Inject
    lateinit var estimateRepository: EstimateRepository

    /**
     * Injection runs before setPresenter hands this presenter to the view, so the lateinit fields
     * are set by the time the view has it.
     */
    init {
        DependencyProvider.account.injectInvoiceDetail(this)
        this.pendingId = pendingId
        view?.setPresenter(this)
    }

    /**
     * Cancels running work and detaches the view; nothing in this class can attach a new view
     * afterwards.
     */
    override fun refresh() {
        cancelJob()
        view = null
    }

    /**
     * Fetches the current user and looks up a business membership; a null user on success does
     * nothing, while an error hides the PDF progress and shows a generic message.
     */
    override fun onEdit() {
        if (!NetworkUtils.isNetworkAvailable(EvviVelApplication.instance)) {
            view?.showMessage(R.string.error_action_failed_no_network)
        } else {
            view?.togglePdfProgress(true)
            meManager.getMe(ResultCallbacks<Me>().apply {
                success = { it -> it?.let {
                    val businessMembership = meManager.findBusinessMembership(it)
                    // sendPdf chooses between the PDF and the link by whether a membership was found.
                    sendPdf(businessMembership)
                }}
                error = { view?.let {
                    it.togglePdfProgress(false)
                    it.showMessage(R.string.error_generic_error_message)
                }}
            })
        }
    }

    /**
     * Both branches apply !! to invoice.serverId, so this throws for an invoice without a server
     * id.
     */
    private fun sendPdf(businessMembership: BusinessMembership?) {
        if (businessMembership != null) {
            obtainPdf(businessMembership, invoice.serverId!!)
        } else {
            obtainLink(invoice.serverId!!)
        }
    }

    override fun onDownload() {
        if (!NetworkUtils.isNetworkAvailable(EvviVelApplication.instance)) {
            view?.showMessage(R.string.error_action_failed_no_network)
        } else {
            // Unlike the other actions, serverId is passed on as it is and may be null.
            view?.openInvoiceCreate(invoice.serverId)
        }
    }

    /**
     * A client must exist for invoice.customerId before the send screen opens; the lookup runs
     * inside the launched coroutine.
     */
    override fun onSend() {
        if (connectivityManager.isConnected) {
            launch {
                val client = clientRepository.fetchClientSuspend(invoice.customerId, this)
                if (client == null) {
                    view?.showMessage(R.string.error_send_invoice_with_no_client)
                } else {
                    view?.openEstimateSend(invoice.serverId!!)
                }
            }
        } else {
            view?.showMessage(R.string.error_action_failed_no_network)
        }
    }

    override fun setDeleteEnabled(enabled: Boolean) {
        if (!NetworkUtils.isNetworkAvailable(EvviVelApplication.instance)) {
            view?.showMessage(R.string.error_action_failed_no_network)
        } else {
            launch {
                val isInvoiceSaved = checkInvoiceDeleted()
                // Work continues only when checkInvoiceDeleted() returns false. A draft with enabled
                // false just shows the PDF, with no network call.
                if (!isInvoiceSaved) {
                    // Example: v3Status "draft" with enabled false opens the shareable link
                    // dialog, while "sent" with enabled false still requests a link; a null status
                    // counts as not a draft.
                    val isDraft = invoice.v3Status == "draft"
                    if (!isDraft || enabled) {
                        view?.let {
                            it.toggleLinkProgress(true)
                            it.setOverlayVisible(true)
                        }

                        if (invoice.serverId != null) {
                            obtainLink(invoice.serverId!!)
                        } else {
                            sendPdf(null)
                        }
                    } else {
                        view?.showShareableLinkDialog()
                    }
                }
            }
        }
    }

    /**
     * On failure the overlay is hidden and an error shown; on success the invoice list timestamps
     * are cleared and the invoice reloaded from the database before the link is shared.
     */
    private fun obtainLink(invoiceId: Int) {
        launch {
            val invoiceLink = invoiceRepository.getInvoiceNumberForId(invoiceId, this)
            view?.let {
                it.toggleLinkProgress(false)
                if (invoiceLink == null) {
                    it.setOverlayVisible(false)
                    it.showMessage(R.string.error_generic_error_message)
                } else {
                    invoiceRepository.resetInvoicesLastUpdate()
                    invoiceRepository.clearInvoicesCountTimestamp()
                    startHiddenMode(true)
                    it.shareInvoiceLink(invoice, invoiceLink)
                }
            }
        }
    }

    /**
     * Only sendPdf calls this, and only with a non-null membership, which the !! on
     * businessMembership relies on; the client is fetched again just to pass it to sharePdf.
     */
    private fun obtainPdf(businessMembership: BusinessMembership?, invoiceId: Int) {
        launch {
            val file = invoiceRepository.getPdfFile(apiRequestManager, invoiceId, invoice.number, this)
            view?.let {
                it.toggleLinkProgress(false)
                if (file == null) {
                    it.showMessage(R.string.error_generic_error_message)
                } else {
                    invoiceRepository.resetInvoicesLastUpdate()
                    it.sharePdf(file, invoice, businessMembership!!.business, clientRepository.fetchClientSuspend(invoice.customerId, this))
                }
            }
        }
    }

    /**
     * Drops the invoice list timestamp and the dashboard data together.
     */
    override fun refreshDashboard() {
        invoiceRepository.resetInvoicesLastUpdate()
        dashboardRepository.clearData()
    }

    /**
     * Only navigates to the activity log for invoice.serverId.
     */
    override fun showDeleteConfirmation() {
        view?.openActivityLog(invoice.serverId!!)
    }

    /**
     * If deletion succeeds but the view is already gone, the dashboard and invoice caches are not
     * cleared, because that work sits inside view?.let.
     */
    override fun onDelete() {
        launch {
            view?.showProgress(true)
            if (invoiceRepository.deleteInvoice(invoice.serverId!!, this)) {
                view?.let {
                    dashboardRepository.clearData()
                    invoiceRepository.resetInvoicesLastUpdate()
                    it.setOverlayVisible(true)
                    it.navigateBack()
                }
            } else {
                view?.showMessage(R.string.error_generic_error_message)
            }
            view?.showProgress(false)
        }
    }

    override fun start() {
        startHiddenMode(false)
    }

    /**
     * darkenScreen true reads the invoice from the local database without a progress indicator;
     * false shows progress and uses getInvoiceByIdOrNew. Nothing runs unless a view is attached
     * and added, and a null job is replaced before launching. An IllegalStateException thrown
     * during the load is logged instead of propagating.
     */
    private fun startHiddenMode(darkenScreen: Boolean) {
        if (view != null && view!!.isAdded()) {
            if (job == null) {
                job = Job()
            }
            launch {
                try {
                    view?.let {
                        invoice = if (darkenScreen) {
                            invoiceRepository.getInvoiceFromDbSuspend(pendingId!!, this@InvoiceDetailsPresenter)
                        } else {
                            it.showProgress(true)
                            invoiceRepository.getInvoiceByIdOrNew(pendingId!!, this@InvoiceDetailsPresenter)
                        }
                        it.setStatus(invoice, RegionNameResolver.localize(invoice.statusLiteral, resources, R.array.statuses, R.array.statuses_keys))

                        // Runs only after invoice has been replaced and its status set.
                        super.start()

                        // Items and totals are hidden when lines is null or empty.
                        val itemsAndTotalVisible = invoice.lines != null && !invoice.lines.isEmpty()
                        it.setItemsAndTotalsVisible(itemsAndTotalVisible)

                        // Example: number "1042" gives "# 1042", used for both the payment header
                        // and the toolbar.
                        val invoiceNumberLabel = "# " + invoice.number

                        val payments = paymentRepository.getPayments(invoice.serverId, this@InvoiceDetailsPresenter)
                        it.setPayments(payments)
                        if (payments.isNotEmpty()) {
                            it.hidePaymentsEmptyState()
                        } else {
                            it.showPaymentsEmptyState()
                        }

                        it.setPaymentHeaderTitle(invoiceNumberLabel)

                        // Adding is allowed only when the status is known and is not "draft".
                        if (invoice.v3Status != null) {
                            it.setAddEnabled(invoice.v3Status != "draft")
                        } else {
                            it.setAddEnabled(false)
                        }
                        it.setToolbarTitle(invoiceNumberLabel)
                        it.setClientPickerClickable(false)
                        applyDiscount(invoice.discount)
                        applyDeposit(invoice.depositPercentage, invoice.depositAmount)
                        setPaymentSettingSubtext(invoice.serverId)
                        it.setReferenceVisible(invoice.postOfficeNumber != null && invoice.postOfficeNumber.isNotEmpty())
                        it.setOverlayVisible(false)
                    }
                } catch (e: IllegalStateException) {
                    Logger.j(e.message)
                }
            }
        }
    }

    // Shows the configured payment gateway, or "No" when none is set.
    private suspend fun setPaymentSettingSubtext(invoiceId: Int?) {
        // Example: gatewayName "stripe" gives the Stripe label; an unknown name, a null name or
        // missing options keep action_no.
        var label = R.string.action_no
        if (invoiceId != null) {
            val paymentOptions = invoiceRepository.getPaymentOptionsSuspend(invoiceId, this)
            if (paymentOptions != null) {
                val gatewayName = paymentOptions.gatewayName
                if (gatewayName != null) {
                    label = when (gatewayName) {
                        "paypal" -> R.string.invoice_settings_payments_paypal
                        "stripe" -> R.string.invoice_settings_payments_stripe
                        "fbpay" -> R.string.invoice_settings_evvivel_payments
                        else -> R.string.action_no
                    }
                }
            }
        }
        view?.setAcceptCreditCards(label)
    }

    /**
     * Exposes the same view under its common view type.
     */
    fun getView3(): InvoiceCommonView<*>? {
        return view
    }

    /**
     * Positions past the end of taxes are ignored; each element is cast to AttachmentModel, and
     * the cast throws if it is not one.
     */
    override fun onItemSelected(position: Int) {
        if (position < invoice.taxes.size) {
            val attachmentModel: AttachmentModel = invoice.taxes[position] as AttachmentModel
            view?.openAttachment(attachmentModel.mediaType, attachmentModel.jwt)
        }
    }

    override fun openPaymentDetail(payment: Payment2) {
        // Requires invoice.serverId to be set.
        view?.openPayment(payment.id, invoice.serverId!!)
    }


    override fun showPaymentSheet() {
        if (!NetworkUtils.isNetworkAvailable(EvviVelApplication.instance)) {
            view?.showMessage(R.string.error_action_failed_no_network)
        } else {
            launch {
                // The payment form opens only when checkInvoiceDeleted() returns false.
                val isInvoiceSaved = checkInvoiceDeleted()
                if (!isInvoiceSaved) {
                    view?.openPaymentCreate(invoice)
                }
            }
        }
    }

    /**
     * The list timestamp is always reset, but the estimate cache is cleared and refetched only for
     * a positive estimateId; the fetched estimate is not used here.
     */
    fun updateRelatedEstimate() {
        invoiceRepository.resetInvoicesLastUpdate()
        if (invoice.estimateId != null && invoice.estimateId > 0) {
            launch {
                estimateRepository.clearData()
                estimateRepository.getEstimateByIdSuspend(invoice.estimateId, this)
            }
        }
    }

    /**
     * A null client falls back to the name, organization and address stored on the invoice itself.
     */
    override fun showClient(client: ClientModel?) {
        if (client != null) {
            super.showClient(client)
            view?.setClientSummary(client.vatName, client.vatNumber)
        } else {
            view?.let {
                it.setNotes(invoice.clientName)
                var organization = ""
                // Example: clientName "Acme" and currentOrganization "Acme" give an empty company
                // name, so the name is not shown twice; a null clientName shows the organization,
                // or "" if that is null too.
                if (invoice.clientName == null || invoice.clientName != invoice.currentOrganization) {
                    organization = invoice.currentOrganization ?: ""
                }

                it.setCompanyName(organization)

                val fullCountryName = RegionNameResolver.localizeCountryName(invoice.country, resources)
                val fullProvinceName = RegionNameResolver.localizeProvinceName(invoice.country, invoice.state, resources)
                it.showInvoiceSummary(invoice.street1, invoice.city, fullProvinceName, invoice.code, fullCountryName)
            }
        }
        // Progress is hidden in both branches.
        view?.showProgress(false)
    }
}
